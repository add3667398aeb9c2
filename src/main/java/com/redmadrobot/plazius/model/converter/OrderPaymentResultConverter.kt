package com.redmadrobot.plazius.model.converter

import app.rx.CurrentCurrencyProvider
import com.redmadrobot.evnovel.model.network.NWWalletPaymentResult
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.WalletPaymentResult
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.network.NWOrderPaymentResult

/** Converts the server's result of paying an order into [OrderPaymentResult]. */
object OrderPaymentResultConverter {

    /**
     * The state is required; a missing cash part or retry time counts as 0. The server sends the
     * payments without a currency: they are in the app's current one.
     */
    fun fromNetwork(source: NWOrderPaymentResult): OrderPaymentResult = OrderPaymentResult(
        state = source.state.getOrDie("state"),
        requiredCashPaymentSum = source.requiredCashPaymentSum ?: 0,
        paymentResults = source.paymentResults.orEmpty().map(::convertWalletPayment),
        nextRetryMs = source.nextRetryMs ?: 0,
        tipsResults = source.tipsResults.orEmpty().map(::convertWalletPayment)
    )

    /** A payment without a known code is kept as UNKNOWN; its state is required. */
    private fun convertWalletPayment(source: NWWalletPaymentResult): WalletPaymentResult = WalletPaymentResult(
        code = source.code ?: PaymentTypeCode.UNKNOWN,
        sum = source.sum ?: 0,
        currency = CurrentCurrencyProvider.currentCurrency(),
        state = source.state.getOrDie("paymentResults.state"),
        error = source.error
    )
}
