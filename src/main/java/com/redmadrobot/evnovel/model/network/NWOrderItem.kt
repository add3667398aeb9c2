package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * A line of an order; all fields default to null. totalPrice is in minor units.
 */
data class NWOrderItem(
    @c_2("name")
    val name: String? = null,

    @c_2("quantity")
    val quantity: Double? = null,

    @c_2("totalPrice")
    val totalPrice: Int? = null,

    @c_2("currency")
    val currencyName: String? = null
)
