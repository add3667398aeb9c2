package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * A bound card; description is the masked number, cardType the payment system.
 */
data class NWPaymentCard(
    @c_2("id")
    val id: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("cardType")
    val cardType: String? = null
)
