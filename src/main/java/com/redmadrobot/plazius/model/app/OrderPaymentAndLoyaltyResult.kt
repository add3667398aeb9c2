package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import java.io.Serializable

/** The final result of a payment with the loyalty result it earned. */
data class OrderPaymentAndLoyaltyResult(
    val paymentResult: OrderPaymentResult,
    val loyaltyResult: LoyaltyResult
) : Serializable
