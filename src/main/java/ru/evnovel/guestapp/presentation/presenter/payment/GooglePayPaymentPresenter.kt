/*
 * Runs a Google Pay payment for an order or for tips by forwarding each view callback to
 * GooglePayPaymentUseCase. Every call that returns a Single goes through ioToMainSingle and
 * subscribeSingleReport inside safeSubscribe and ends in handleProcessPaymentAction, which turns
 * each GooglePayPaymentAction into one view command. onFirstViewAttach starts the flow.
 * StartOrderPayment or StartTipsPayment asks the view for a token, and the view reports the
 * outcome through the success, cancel, error or invalid callbacks.
 * ShowTipsPaymentConfirmationDialog leads to onTipsConfirmed. The order component must exist in
 * AppComponentHolder before this presenter is built.
 */
package ru.evnovel.guestapp.presentation.presenter.payment

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.common.api.Status
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import app.component.AppComponentHolder
import googlepay.GooglePayPaymentParams
import javax.inject.Inject
import app.checkout.PaymentResultData
import resources.ResourceManager
import ru.evnovel.guestapp.presentation.presenter.GooglePayPaymentView
import ru.evnovel.guestapp.usecase.user.payment.google_pay.GooglePayPaymentAction
import ru.evnovel.guestapp.usecase.user.payment.google_pay.GooglePayPaymentUseCase
import app.rx.ioToMainSingle
import app.rx.subscribeSingleReport

@InjectViewState
class GooglePayPaymentPresenter(
    val params: GooglePayPaymentParams
) : BasePresenter<GooglePayPaymentView>() {

    companion object {
        private const val TAG = "GooglePayPaymentPresenter"
    }

    /**
     * Injection runs at construction; the lateinit fields below have no initializers, so the
     * injected values are not overwritten.
     */
    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var useCase: GooglePayPaymentUseCase

    private fun handleProcessPaymentAction(action: GooglePayPaymentAction) {
        // The mapping for every asynchronous result; ReturnPaymentResult is the only branch that
        // assembles data here instead of passing a field straight through.
        when (action) {
            GooglePayPaymentAction.CloseWithCancel -> {
                viewState.closeWithCancel()
            }
            is GooglePayPaymentAction.ReturnPaymentResult -> {
                onGPayPaymentCompleted(action.paymentData, action.paymentResult, action.loyaltyResult)
            }
            is GooglePayPaymentAction.ShowPaymentErrorAndClose -> {
                viewState.closeWithError(action.errorMessage)
            }
            is GooglePayPaymentAction.ShowTipsPaymentConfirmationDialog -> {
                viewState.showTipsConfirmationDialog(action.sumToPay)
            }
            is GooglePayPaymentAction.StartOrderPayment -> {
                viewState.requestTokenForOrderPayment(action.task)
            }
            is GooglePayPaymentAction.StartTipsPayment -> {
                viewState.requestTokenForTipsPayment(action.task)
            }
        }
    }

    private fun onGPayPaymentCompleted(
        data: PaymentData,
        paymentResult: OrderPaymentResult,
        loyaltyResult: LoyaltyResult
    ) {
        // Combines the payment data, the loyalty bonuses and campaign results, and the order
        // payment result into the single object the view closes with.
        val result = PaymentResultData(
            data,
            loyaltyResult.bonuses,
            loyaltyResult.marketingCampaignsResult,
            paymentResult
        )
        viewState.closeWithPaymentResult(result)
    }

    /**
     * Common path for both cancel callbacks; isForOrder tells the use case whether the order or
     * the tips payment was cancelled.
     */
    private fun onPaymentCancel(isForOrder: Boolean) {
        safeSubscribe {
            useCase.onPaymentCancel(isForOrder)
                .ioToMainSingle()
                .subscribeSingleReport(::handleProcessPaymentAction)
        }
    }

    fun onCancelResponse(isForOrder: Boolean) {
        onPaymentCancel(isForOrder)
    }

    fun onCancelTipsResponse() {
        // Same as onCancelResponse(false): a tips cancel always goes down the non-order path.
        onPaymentCancel(false)
    }

    fun onErrorResponse(isForOrder: Boolean, status: Status?) {
        safeSubscribe {
            useCase.onErrorResponse(isForOrder, status)
                .ioToMainSingle()
                .subscribeSingleReport(::handleProcessPaymentAction)
        }
    }

    override fun onFirstViewAttach() {
        safeSubscribe {
            // Both parts of the payment setup come from the constructor params, so nothing reaches
            // the view until this Single emits.
            useCase.initGooglePayPayment(params.googlePayData, params.checkContext)
                .ioToMainSingle()
                .subscribeSingleReport(::handleProcessPaymentAction)
        }
    }

    fun onGooglePayFlowFinished() {
        // Synchronous: unlike the other callbacks, nothing is subscribed and no action reaches the
        // view.
        useCase.onGooglePayFlowFinished()
    }

    fun onGooglePayFlowStarted() {
        useCase.onGooglePayFlowStarted()
    }

    fun onInvalidResponse(isForOrder: Boolean) {
        safeSubscribe {
            useCase.onInvalidResponse(isForOrder)
                .ioToMainSingle()
                .subscribeSingleReport(::handleProcessPaymentAction)
        }
    }

    /**
     * Uses the fully qualified wallet type because PaymentData here already names the app's order
     * payment data; data may be null and is passed on unchanged.
     */
    fun onSuccessResponse(isForOrder: Boolean, data: com.google.android.gms.wallet.PaymentData?) {
        safeSubscribe {
            useCase.processGooglePayResponse(isForOrder, data)
                .ioToMainSingle()
                .subscribeSingleReport(::handleProcessPaymentAction)
        }
    }

    /**
     * Called after the user accepts the dialog shown for ShowTipsPaymentConfirmationDialog, and
     * continues the tips payment.
     */
    fun onTipsConfirmed() {
        safeSubscribe {
            useCase.processGooglePayTips()
                .ioToMainSingle()
                .subscribeSingleReport(::handleProcessPaymentAction)
        }
    }
}
