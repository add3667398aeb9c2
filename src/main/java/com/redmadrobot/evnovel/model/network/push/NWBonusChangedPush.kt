package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so a missing organizationId stays null.
 */
data class NWBonusChangedPush(
    @c_2("organizationId")
    val organizationId: String? = null
)
