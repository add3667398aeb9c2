package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * An order as the server sends it; all fields default to null. Sums are in minor units of the
 * named currency.
 */
data class NWOrder(
    @c_2("id")
    val orderId: String? = null,

    @c_2("organizationId")
    val organizationId: String? = null,

    @c_2("status")
    val status: OrderStatus? = null,

    @c_2("items")
    val items: List<NWOrderItem>? = null,

    @c_2("fullSum")
    val fullSum: Int? = null,

    @c_2("sumToPay")
    val sumToPay: Int? = null,

    @c_2("currency")
    val currencyName: String? = null
)
