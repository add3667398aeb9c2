/*
 * Holds one wallet payment outcome as an immutable Serializable value: payment type code, sum as
 * an Int, currency and result status.
 */
package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.enum_to_splitt.WalletPaymentResultStatus

import java.io.Serializable

/**
 * The error is nullable and is set separately from state; nothing here ties the two together.
 */
data class WalletPaymentResult(
    val code: PaymentTypeCode,
    val sum: Int,
    val currency: CurrencyInfo,
    val state: WalletPaymentResultStatus,
    val error: OrderPaymentResultStatus?
) : Serializable
