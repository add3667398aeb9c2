package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import com.redmadrobot.plazius.model.common.Url

/**
 * The place a history entry happened at; all fields default to null.
 */
data class NWOrganizationHistoryInfo(
    @c_2("id")
    val id: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("currency")
    val currency: NWCurrencyInfo? = null,

    @c_2("address")
    val address: String? = null,

    @c_2("phone")
    val phone: String? = null,

    @c_2("logoImageUrl")
    val logoImageUrl: Url? = null
)
