/*
 * Holds the results of loadPaymentData: submitted with no payment data, created with CheckParams,
 * or failed with an error.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import app.validation.CheckParams

sealed class FinishWebOrderState : WebOrderScreenState() {

    object OrderSubmitted : FinishWebOrderState()

    class OrderCreated(val checkParams: CheckParams) : FinishWebOrderState()

    class OrderError(
        val error: Throwable
    ) : FinishWebOrderState()
}
