/*
 * Response wrapper placing NWCreateVisitData under the JSON data key.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWCreateVisitResult(
    @SerializedName("data")
    val data: NWCreateVisitData? = null
)
