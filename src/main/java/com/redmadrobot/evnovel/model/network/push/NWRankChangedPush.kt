/*
 * Gson-mapped payload with an organization id, read from NWPush's rankResetPush key.
 */
package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName

data class NWRankChangedPush(
    @SerializedName("organizationId")
    val organizationId: String? = null
)
