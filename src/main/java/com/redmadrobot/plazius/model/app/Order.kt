package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import java.io.Serializable

/**
 * An order at a place as the cheque shows it. Sums are in minor units of the order's currency,
 * which the order names by [currencyName] only; [orderSumToPay] is what is left to pay after
 * payments already made.
 */
data class Order(
    val orderId: String,
    val organizationId: String,
    val status: OrderStatus,
    val orderItems: List<OrderItem>,
    val orderFullSum: Int,
    val orderSumToPay: Int,
    val currencyName: String?
) : Serializable {

    /** Resolves the order's currency by its name with the given lookup. */
    fun getCurrency(findCurrency: (String?) -> CurrencyInfo): CurrencyInfo = findCurrency(currencyName)
}
