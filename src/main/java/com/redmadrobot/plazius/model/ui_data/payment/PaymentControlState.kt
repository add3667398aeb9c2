/*
 * Serializable payment control state, where cardPaymentSystem defaults to null when omitted.
 */
package com.redmadrobot.plazius.model.ui_data.payment

import java.io.Serializable

data class PaymentControlState(
    val type: PaymentControlType,
    val name: String,
    val cardPaymentSystem: String? = null
) : Serializable
