package com.redmadrobot.plazius.model.converter

import app.rx.CurrentCurrencyProvider
import com.redmadrobot.evnovel.model.network.NWWalletPaymentResult
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.WalletPaymentResult
import com.redmadrobot.plazius.model.network.NWOrderPaymentResult

/**
 * Converts the result of paying for an order: its state, the sum still to be paid in cash, each
 * wallet's payment and when to ask again. The server names no currency for the wallet payments:
 * they are in the app's current one.
 */
object OrderPaymentResultConverter {

    fun fromNetwork(source: NWOrderPaymentResult): OrderPaymentResult = OrderPaymentResult(
        state = source.state.getOrDie("NWOrderPaymentResult.state"),
        requiredCashPaymentSum = source.requiredCashPaymentSum.getOrDie("NWOrderPaymentResult.requiredCashPaymentSum"),
        paymentResults = source.paymentResults.orEmpty().map(::walletPaymentFromNetwork),
        nextRetryMs = source.nextRetryMs ?: 0
    )

    private fun walletPaymentFromNetwork(source: NWWalletPaymentResult): WalletPaymentResult =
        WalletPaymentResult(
            code = source.code.getOrDie("NWWalletPaymentResult.code"),
            sum = source.sum ?: 0,
            currency = CurrentCurrencyProvider.currentCurrency(),
            state = source.state.getOrDie("NWWalletPaymentResult.state"),
            error = source.error
        )
}
