/*
 * Top-level wrapper: the visit list arrives nested under the JSON data key.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWActiveVisitListResult(
    @SerializedName("data")
    val data: NWActiveVisitListResultData? = null
)
