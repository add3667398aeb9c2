/*
 * Holds the visits array; a missing array leaves visits null, not empty.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWActiveVisitListResultData(
    @SerializedName("visits")
    val visits: List<NWActiveVisit>? = null
)
