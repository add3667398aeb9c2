/*
 * Extends BaseView with error messages, errors with retry, and opening the payment result screen.
 */
package app.view2

import app.base.BaseView
import paymentresult.PaymentResultParams

interface PaymentErrorView : BaseView {
    fun showError(message: String?)
    fun showErrorWithRetry(message: String)

    fun switchToPaymentResultScreen(params: PaymentResultParams)
}
