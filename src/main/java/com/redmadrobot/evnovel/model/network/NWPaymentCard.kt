package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

/**
 * A bound card; description is the masked number, cardType the payment system.
 */
data class NWPaymentCard(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("cardType")
    val cardType: String? = null
)
