package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.network.NWPaymentCard

/**
 * The state of a card binding started by the guest.
 */
data class NWPaymentCardBindResult(
    @c_2("status")
    val status: String? = null,
    @c_2("paymentCard")
    val paymentCard: NWPaymentCard? = null
)
