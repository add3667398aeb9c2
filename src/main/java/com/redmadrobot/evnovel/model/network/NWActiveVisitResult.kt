/*
 * Wrapper for a single active visit response, nesting NWActiveVisitData under data.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWActiveVisitResult(
    @SerializedName("data")
    val data: NWActiveVisitData? = null
)
