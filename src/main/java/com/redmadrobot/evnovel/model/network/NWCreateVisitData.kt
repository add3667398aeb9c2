/*
 * Data returned when a visit is created: its id under visitId, an integer barcode and its order.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWCreateVisitData(
    @SerializedName("visitId")
    val visitId: String? = null,

    @SerializedName("barcode")
    val barcode: Int? = null,

    @SerializedName("order")
    val order: NWVisitOrder? = null
)
