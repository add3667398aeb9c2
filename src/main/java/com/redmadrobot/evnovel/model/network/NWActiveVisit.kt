/*
 * Gson model of one active visit, pairing the JSON id with its order.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWActiveVisit(
    @SerializedName("id")
    val visitId  : String? = null,

    @SerializedName("order")
    val order    : NWVisitOrder? = null
)
