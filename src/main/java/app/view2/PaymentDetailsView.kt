/*
 * View contract for payment details: button enabling, the AddEmailPresenter update state, an empty
 * state and confirmation.
 */
package app.view2

import app.paymentresult.AddEmailPresenter
import com.arellomobile.mvp.MvpView

interface PaymentDetailsView : MvpView {
    fun setButtonEnabled(enabled: Boolean)

    fun showPaymentMethod(newState: AddEmailPresenter.UpdateState)
    fun showEmptyState()

    fun showConfirmation()
}
