/*
 * Runs the payment step for a sub-order. On first attach it sends the params to payForSplitOrder
 * and then either shows an error dialog carrying a sub-order id or opens the payment screen.
 * retrieveSubOrder builds a PaymentAction synchronously from a sub-order id and the same params,
 * then routes to order updating or to the split screen. Injection in init fills the lateinit use
 * case before either path runs.
 */
package app.splitorder2

import base.BasePresenter
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import resources.ResourceManager
import app.rx.ioToMainSingle
import app.splitorder.PaymentAction
import app.splitorder.SplitOrderUseCase
import app.splitorder.SplitOrderResult
import splitparams.SubOrderParams
import app.splitview.SubOrderView
import javax.inject.Inject

@InjectViewState
class SubOrderPresenter(
    private val params: SubOrderParams
) : BasePresenter<SubOrderView>() {

    @Inject
    lateinit var subOrderWaitingUseCase: SplitOrderUseCase

    @Inject
    lateinit var router: ResourceManager

    init {
        AppComponentHolder.instance.getSplitOrder().inject(this)
    }

    override fun onFirstViewAttach() = startSubOrderRetrieving()

    private fun handleStartSubOrderRetrievingAction(action: SplitOrderResult) {
        when (action) {
            is SplitOrderResult.CardItem -> viewState.showErrorDialog(action.message, action.subOrderId)
            is SplitOrderResult.Item -> viewState.switchToPaymentScreen(action.paymentInfo)
        }
    }

    private fun handleSplitAction(action: PaymentAction) {
        when (action) {
            is PaymentAction.OrderUpdating -> viewState.switchToOrderUpdatingScreen(action.params)
            is PaymentAction.SplitOrder -> viewState.switchToSplitScreen(action.splitOrderParams)
        }
    }

    private fun startSubOrderRetrieving() {
        safeSubscribe {
            subOrderWaitingUseCase.payForSplitOrder(params)
                .ioToMainSingle()
                .subscribe { action: SplitOrderResult -> handleStartSubOrderRetrievingAction(action) }
        }
    }

    /**
     * Runs on the caller's thread with no subscription; subOrderId may be null and is passed
     * unchanged to createPaymentAction.
     */
    fun retrieveSubOrder(subOrderId: String?) {
        val action = subOrderWaitingUseCase.createPaymentAction(subOrderId, params)
        handleSplitAction(action)
    }
}
