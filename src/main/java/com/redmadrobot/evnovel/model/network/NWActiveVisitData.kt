/*
 * Payload holding an NWOrder under the JSON key order, null if absent.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWActiveVisitData(
    @SerializedName("order")
    val order: NWOrder? = null
)
