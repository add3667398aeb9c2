/*
 * Screen contract for Google Pay payment: receive token-request tasks for an order or for tips,
 * confirm a tip sum, and close with an error, a cancel or a result.
 */
package ru.evnovel.guestapp.presentation.presenter

import app.checkout.PaymentResultData
import com.arellomobile.mvp.MvpView
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.tasks.Task

interface GooglePayPaymentView : MvpView {

    fun requestTokenForOrderPayment(task: Task<PaymentData>)

    fun requestTokenForTipsPayment(task: Task<PaymentData>)

    fun showTipsConfirmationDialog(sumToPay: String)

    fun closeWithError(errorText: String)

    fun closeWithCancel()

    fun closeWithPaymentResult(params: PaymentResultData)

}
