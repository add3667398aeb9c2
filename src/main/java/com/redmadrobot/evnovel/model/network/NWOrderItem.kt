package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

/**
 * A line of an order; all fields default to null. totalPrice is in minor units.
 */
data class NWOrderItem(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("quantity")
    val quantity: Double? = null,

    @SerializedName("totalPrice")
    val totalPrice: Int? = null,

    @SerializedName("currency")
    val currencyName: String? = null
)
