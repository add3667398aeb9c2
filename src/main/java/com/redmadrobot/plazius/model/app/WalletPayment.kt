package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode

import java.io.Serializable

/**
 * Модель платежа.
 *
 * @param code Код типа оплаты
 * @param sum Сумма оплаты
 * @param gPayToken Токен оплаты c GooglePay
 */
data class WalletPayment(
    val code: PaymentTypeCode,
    val sum: Int,
    val gPayToken: String? = null
) : Serializable
