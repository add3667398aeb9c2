/*
 * Gson-mapped payload with an organization id, read from NWPush's bonusChangedPush key.
 */
package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName

data class NWBonusChangedPush(
    @SerializedName("organizationId")
    val organizationId: String? = null
)
