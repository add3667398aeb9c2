package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * An order as the server sends it; all fields default to null. Sums are in minor units of the
 * named currency.
 */
data class NWOrder(
    @SerializedName("id")
    val orderId: String? = null,

    @SerializedName("organizationId")
    val organizationId: String? = null,

    @SerializedName("status")
    val status: OrderStatus? = null,

    @SerializedName("items")
    val items: List<NWOrderItem>? = null,

    @SerializedName("fullSum")
    val fullSum: Int? = null,

    @SerializedName("sumToPay")
    val sumToPay: Int? = null,

    @SerializedName("currency")
    val currencyName: String? = null
)
