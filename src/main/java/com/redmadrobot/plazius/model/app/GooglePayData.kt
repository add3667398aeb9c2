package com.redmadrobot.plazius.model.app

import java.io.Serializable

/**
 * A Google Pay payment of an order: the order part and the tips part are paid separately, each
 * with its own token once Google Pay has given it; a null sum means that part is not paid this way.
 */
data class GooglePayData(
    val currencyInfo: CurrencyInfo,
    val orderSumToPay: Int?,
    val tipsSumToPay: Int?
) : Serializable {

    var orderPaymentToken: String? = null

    var tipsPaymentToken: String? = null

    fun isOrderTokenReceived(): Boolean = orderPaymentToken != null

    fun isTipsTokenReceived(): Boolean = tipsPaymentToken != null
}
