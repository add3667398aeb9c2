package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import com.redmadrobot.plazius.model.common.Url

/**
 * The place a history entry happened at; all fields default to null.
 */
data class NWOrganizationHistoryInfo(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("currency")
    val currency: NWCurrencyInfo? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("logoImageUrl")
    val logoImageUrl: Url? = null
)
