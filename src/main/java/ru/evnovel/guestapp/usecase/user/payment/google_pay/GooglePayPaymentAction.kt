/*
 * Sealed set of one-off commands that a Google Pay payment flow sends to its screen. They cover
 * confirmation, errors, cancellation, launching the wallet task, and returning final results.
 */
package ru.evnovel.guestapp.usecase.user.payment.google_pay

import com.google.android.gms.wallet.PaymentData
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.google.android.gms.tasks.Task

sealed class GooglePayPaymentAction {
    data class ShowTipsPaymentConfirmationDialog(val sumToPay: String) : GooglePayPaymentAction()

    data class ShowPaymentErrorAndClose(val errorMessage: String) : GooglePayPaymentAction()

    /**
     * The app's PaymentData is written out in full here. The imported PaymentData name refers to
     * the Google wallet class carried by the tasks below.
     */
    data class ReturnPaymentResult(
        val paymentData: com.redmadrobot.plazius.model.app_logic.order.PaymentData,
        val paymentResult: OrderPaymentResult,
        val loyaltyResult: LoyaltyResult
    ) : GooglePayPaymentAction()

    data class StartOrderPayment(val task: Task<PaymentData>) : GooglePayPaymentAction()
    data class StartTipsPayment(val task: Task<PaymentData>) : GooglePayPaymentAction()
    object CloseWithCancel : GooglePayPaymentAction()
}
