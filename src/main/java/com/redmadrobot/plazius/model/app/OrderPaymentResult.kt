package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import java.io.Serializable

/**
 * The result of paying an order: its [state], the cash part still to pay, the payments made and,
 * while the payment is in progress, when to ask again.
 */
data class OrderPaymentResult(
    val state: OrderPaymentResultStatus,
    val requiredCashPaymentSum: Int,
    val paymentResults: List<WalletPaymentResult>,
    val nextRetryMs: Int,
    /** The tips payments made with the order. */
    val tipsResults: List<WalletPaymentResult> = emptyList()
) : Serializable
