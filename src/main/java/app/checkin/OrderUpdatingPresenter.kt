package app.checkin

import app.component.AppComponentHolder
import app.receipt.OrderFooterItem
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.rx.PriceFormatter
import app.rx.subscribeEither
import app.rx.subscribeEitherSingle
import app.validation.CheckParams
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import order.update.OrderContent
import order.update.OrderError
import order.update.OrderUpdatingUseCase
import orderstate.OrderState
import orderview.OrderUpdatingView
import resources.ResourceManager
import javax.inject.Inject

/**
 * The live order at the table: polls the order while the venue adds dishes, shows its rows, the
 * split hint, and leads the guest to the bill, to the split or out of the visit.
 */
@InjectViewState
class OrderUpdatingPresenter(private val params: OrderUpdatingParams) :
    BasePresenter<OrderUpdatingView>() {

    @Inject
    lateinit var orderUpdatingUseCase: OrderUpdatingUseCase

    @Inject
    lateinit var resourceManager: ResourceManager

    /** Set once the order with its dishes has been shown; analytics track it only before that. */
    private var isOrderShown = false

    /** Set once the empty order has been shown; analytics track it only before that. */
    private var isEmptyOrderShown = false

    /** The order has left ORDERING: the venue has billed it. */
    private var isBilled = false

    /** The guest chose to go on without giving an e-mail for the receipt. */
    private var isEmailSkipped = false

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    override fun onFirstViewAttach() {
        viewState.showLoading()
        // The currencies are loaded first so that the order's sums find their currency.
        safeSubscribe {
            orderUpdatingUseCase.loadCurrencies()
                .andThen(
                    orderUpdatingUseCase.observeOrderState(
                        params,
                        { isOrderShown },
                        { isEmptyOrderShown }
                    )
                )
                .ioToMainObservable()
                .subscribeEither(::showOrderContents, ::processError)
        }
    }

    /** Formats [amount] in the currency named [currencyName], or in the place's own currency. */
    fun getAsMoney(amount: Int, currencyName: String?): String =
        getAsMoney(amount, orderUpdatingUseCase.findCurrency(currencyName, params.organization))

    fun getAsMoney(amount: Int, currency: CurrencyInfo): String =
        PriceFormatter.format(amount, currency, resourceManager)

    fun onRefresh() {
        orderUpdatingUseCase.trackCheckInSwipeToRefresh(params)
        safeSubscribe {
            orderUpdatingUseCase.observeOrderStateSingle(
                params,
                { isOrderShown },
                { isEmptyOrderShown }
            )
                .ioToMainSingle()
                .doOnSubscribe { viewState.toggleSwipeRefresh(true) }
                .doFinally { viewState.toggleSwipeRefresh(false) }
                .subscribeEitherSingle(::showOrderContents, ::processError)
        }
    }

    /** The guest asks for the bill: confirmed in a dialog first. */
    fun onCreateOrder() {
        orderUpdatingUseCase.trackCheckInTapToPay(params)
        viewState.showConfirmPaymentDialog()
    }

    /**
     * Payment confirmed (or the e-mail step done): asks for an e-mail for the receipt when the
     * profile has none, else creates the pre-cheque and opens the bill.
     */
    fun onConfirmPayment() {
        safeSubscribe {
            orderUpdatingUseCase.loadProfile()
                .ioToMainSingle()
                .subscribe(
                    { profile ->
                        if (profile.email.isNullOrBlank() && !isEmailSkipped) {
                            viewState.showEmailDialog(
                                params.orderId,
                                params.organization.id,
                                params.organization.name
                            )
                        } else {
                            createPreCheque()
                        }
                    },
                    { processError(orderUpdatingUseCase.handleError(it, params.organization.id)) }
                )
        }
    }

    fun onEmailValidationSkipped() {
        isEmailSkipped = true
        createPreCheque()
    }

    fun onSplitOrder() {
        orderUpdatingUseCase.trackCheckInSplitTap(
            params.organization.id,
            params.organization.name,
            params.orderId
        )
        viewState.switchToSplitOrder(orderUpdatingUseCase.buildCheckInParams(params))
    }

    fun onBackPressed() {
        orderUpdatingUseCase.trackCheckInTapToExit(params.organization)
        viewState.showExitDialog()
    }

    fun onCancelExitOrder() {
        orderUpdatingUseCase.trackCheckInTapToCancelExit(params.organization)
    }

    /** Leaves the visit; the order's graph is released and the screen closes. */
    fun onExitOrder() {
        orderUpdatingUseCase.trackCheckInTapToSubmitExit(params.organization, params.orderId, isBilled)
        safeSubscribe {
            orderUpdatingUseCase.startVisit()
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .subscribeEitherSingle(
                    {
                        dispose()
                        AppComponentHolder.instance.releaseOrder()
                        viewState.close()
                    },
                    {
                        viewState.showContent()
                        processError(it)
                    }
                )
        }
    }

    /** The error dialog was acknowledged: the guest goes on to the bill as it stands. */
    fun onErrorClick() {
        orderUpdatingUseCase.trackCheckInOnErrorGoToPay(params)
        safeSubscribe {
            orderUpdatingUseCase.loadCheckInState(params)
                .doOnSubscribe { viewState.showLoading() }
                .subscribeEitherSingle(
                    { viewState.showCheckScreen(it) },
                    { viewState.showErrorAndExit(messageOf(it)) }
                )
        }
    }

    private fun createPreCheque() {
        orderUpdatingUseCase.trackOrderToCheque()
        safeSubscribe {
            orderUpdatingUseCase.createPreCheque(params)
                .doOnSubscribe { viewState.showLoading() }
                .subscribeEitherSingle(
                    { viewState.showCheckScreen(buildCheckParams(it)) },
                    {
                        viewState.showContent()
                        processError(it)
                    }
                )
        }
    }

    /** The bill of this table's order, as the check screen opens it. */
    private fun buildCheckParams(orderElements: OrderElements) = CheckParams(
        requestComment = true,
        requestPlan = params.isCheckedIn,
        orderType = OrderType.REGULAR,
        checkInType = CheckInType.TABLE,
        organizationId = params.organization.id,
        table = Table(params.orderId),
        orderElements = orderElements
    )

    private fun showOrderContents(contents: List<OrderContent>) {
        viewState.showContent()
        contents.forEach { content ->
            when (content) {
                is OrderContent.OrderDetails -> {
                    isBilled = false
                    isOrderShown = true
                    viewState.showOrder(OrderState(buildRows(content), content.isSplitAvailable))
                }
                OrderContent.EmptyOrder -> {
                    isBilled = false
                    isEmptyOrderShown = true
                    viewState.showOrderItemsWaitingState()
                }
                OrderContent.Placeholder -> {
                    isBilled = true
                    viewState.showOrderItemsWaitingState()
                }
                OrderContent.SplitInfo -> {
                    dispose()
                    viewState.switchToSplitOrder(orderUpdatingUseCase.buildCheckInParams(params))
                }
                OrderContent.SplitHint -> {
                    orderUpdatingUseCase.markSplitHintShown()
                    viewState.showSplitHint()
                }
                OrderContent.Header -> Unit
            }
        }
    }

    /** Header, the dishes between borders, and the total. */
    private fun buildRows(details: OrderContent.OrderDetails): List<DisplayableItem> =
        listOf<DisplayableItem>(OrderHeaderItem, BorderItem) +
                details.items +
                listOf(BorderItem, OrderFooterItem(details.fullSum, details.currency))

    private fun messageOf(error: OrderError): String = when (error) {
        is OrderError.Common -> error.message
        is OrderError.Dialog -> error.message
    }

    private fun processError(error: OrderError) {
        when (error) {
            is OrderError.Common -> viewState.showErrorSnack(error.message)
            is OrderError.Dialog -> viewState.showErrorDialog(error.message)
        }
    }
}
