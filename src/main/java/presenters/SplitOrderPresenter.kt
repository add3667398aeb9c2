package presenters

import app.component.AppComponentHolder
import app.repository2.SplitOrderRepository
import app.rx.ioToMain
import app.split.InviteState
import app.split.SplitOrderUiData
import app.split.toSplitOrderUiData
import app.splitorder.ProcessEvent
import arrow.core.Either
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.split_order.SlitOrderListItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderProcessDialogType
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.adapter.AdapterDataFactory
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import resources.ResourceManager
import rx.applySchedulers
import screens.SplitOrderView
import splitorder.CloseAction
import splitorder.CloseOrderWithFeedBackAction
import splitorder.ReviewState
import splitorder.SplitOrderUseCase
import splitparams.OrderParams
import splitparams.SplitSource
import splitparams.SubOrderParams
import utils.formatPrice
import splitorder.SplitOrderParams as SplitScreenParams
import splitparams.SplitOrderParams

/**
 * The split-order screen: starts (or joins) the split of the order, polls it while the screen is
 * open, binds and unbinds the items the guest taps, shares the invite link, and leads on to the
 * guest's own sub-order, to paying the rest of the order, or out of the split.
 */
@InjectViewState
class SplitOrderPresenter(
    private val params: SplitScreenParams
) : BasePresenter<SplitOrderView>() {

    @Inject
    lateinit var splitOrderUseCase: SplitOrderUseCase

    @Inject
    lateinit var splitOrderRepository: SplitOrderRepository

    @Inject
    lateinit var resourceManager: ResourceManager

    /** The place the order belongs to; the split screen is always opened with it. */
    private val placeInfo: OrganizationCheckInInfo =
        checkNotNull(params.checkInPlaceInfo) { "The split screen needs the place of the order" }

    /** The rest of the order is paid through a fresh check-in, made the way the guest checked in. */
    private val splitParams = SplitOrderParams(
        link = params.orderId,
        checkInInfo = placeInfo,
        paymentParams = OrderParams(params.checkInType)
    )

    /** The place's logo, shown by the invite item of the participants list. */
    val logoImagePreferences: Url?
        get() = placeInfo.logoUrl

    private var splitData: SplitOrderUiData = SplitOrderUiData.createDefault()
    private var inviteState = InviteState()
    private var isEmptyOrderShown = false
    private var isLoading = false
    private var pollingDisposable: Disposable? = null

    /** A payment step held back until the guest has given an e-mail for the receipt. */
    private var pendingPayment: (() -> Unit)? = null

    init {
        // Injection runs in init, so the use case is ready before the first view attaches.
        AppComponentHolder.instance.getSplitOrder().inject(this)
    }

    override fun onFirstViewAttach() {
        splitOrderUseCase.markOrderShown(placeInfo.id)
        splitOrderUseCase.trackSelectionOpen(
            placeInfo.id,
            placeInfo.name,
            params.orderId,
            if (params.isNeedCheckIn) SplitSource.CHECK_IN else SplitSource.ACTIVE_ORDER
        )
        startSplit()
    }

    override fun onDestroy() {
        pollingDisposable?.dispose()
        splitOrderUseCase.stopOrderTracking(placeInfo.id)
        super.onDestroy()
    }

    private fun startSplit() {
        safeSubscribe {
            splitOrderUseCase.initSplitOrder(splitParams)
                .applySchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe(::handleProcessEvent) { handleActions(listOf(toErrorAction(it))) }
        }
    }

    private fun handleProcessEvent(event: ProcessEvent) {
        when (event) {
            is ProcessEvent.OrderDataUpdate -> {
                handleActions(splitOrderUseCase.applyOrderElements(event.orderAndUsersData, splitParams))
                loadInviteLink()
                startPolling()
            }
            is ProcessEvent.ShowBlockProcessDialog ->
                viewState.showProcessDialog(SplitOrderProcessDialogType.Block(event.message))
            ProcessEvent.ResetState, ProcessEvent.HideDialog -> {
                splitData = SplitOrderUiData.createDefault()
                viewState.showStub()
            }
        }
    }

    /** The split is polled for as long as the screen lives; the polling itself retries errors. */
    private fun startPolling() {
        pollingDisposable?.dispose()
        pollingDisposable = splitOrderUseCase.getSplitOrderStatus(splitParams)
            .ioToMain()
            .subscribe(::handleActions) { handleActions(listOf(toErrorAction(it))) }
    }

    private fun loadInviteLink() {
        safeSubscribe {
            splitOrderUseCase.initSplitLink(splitParams)
                .ioToMain()
                // The repository keeps the link and the next poll shows it on the invite item. The
                // use case has already logged an error; the invite item then has no link.
                .subscribe({ }, { })
        }
    }

    private fun toErrorAction(error: Throwable): CloseAction =
        splitOrderUseCase.toErrorItem(error, placeInfo.id)

    private fun handleActions(actions: List<CloseAction>) {
        actions.forEach { action ->
            when (action) {
                is CloseAction.Data -> render(action.data.toSplitOrderUiData())
                is CloseAction.Sub -> openSubOrder(action.params)
                is CloseAction.Canceled -> {
                    pollingDisposable?.dispose()
                    viewState.showProcessDialog(action.type)
                }
                is CloseAction.Text -> viewState.showError(action.message)
                CloseAction.Ignore -> Unit
            }
        }
    }

    /** Each list goes to the view with the diff from the list shown before. */
    private fun render(newData: SplitOrderUiData) {
        val old = splitData
        val data = newData.copy(
            participantListItemDiffResult = AdapterDataFactory.create(
                old.participantListItemDiffResult.items,
                newData.participantListItemDiffResult.items
            ),
            ordersDiffResult = AdapterDataFactory.create(old.ordersDiffResult.items, newData.ordersDiffResult.items),
            userChosenOrderListItemsDiffResult = AdapterDataFactory.create(
                old.userChosenOrderListItemsDiffResult.items,
                newData.userChosenOrderListItemsDiffResult.items
            )
        )
        splitData = data
        val orderItems = data.ordersDiffResult.items
        splitOrderUseCase.trackEmptyOrderDuration(placeInfo.id, orderItems) { isEmptyOrderShown }
        isEmptyOrderShown = orderItems.isEmpty()
        viewState.renderSplitData(data)
    }

    private fun openSubOrder(subOrderParams: SubOrderParams) {
        pollingDisposable?.dispose()
        splitOrderUseCase.trackSubOrderToChequeDuration()
        viewState.openSubOrderWaiting(subOrderParams.copy(orderAmount = splitData.overallSum))
    }

    private fun setLoading(loading: Boolean) {
        isLoading = loading
        viewState.setLoading(loading)
    }

    private fun handleFailure(action: CloseOrderWithFeedBackAction) {
        when (action) {
            is CloseOrderWithFeedBackAction.OrderClosed -> viewState.showErrorDialog(action.message)
            is CloseOrderWithFeedBackAction.Text -> viewState.showSnack(action.message)
            is CloseOrderWithFeedBackAction.Canceled -> viewState.showProcessDialog(action.type)
        }
    }

    /**
     * Runs [payment] once the guest has an e-mail for the receipt; without one the e-mail dialog
     * is shown first and [payment] waits for [onEmailValidated].
     */
    private fun withEmail(payment: () -> Unit) {
        safeSubscribe {
            splitOrderUseCase.getUserInfo()
                .ioToMain()
                .doOnSubscribe { setLoading(true) }
                .subscribe({ userInfo ->
                    setLoading(false)
                    if (userInfo.email.isNullOrBlank()) {
                        pendingPayment = payment
                        viewState.showEmailDialog(params.orderId, placeInfo.id, placeInfo.name)
                    } else {
                        payment()
                    }
                }, {
                    setLoading(false)
                    handleActions(listOf(toErrorAction(it)))
                })
        }
    }

    /** Pays the rest of the order. */
    fun onPayClicked() {
        if (isLoading) return
        withEmail(::payOrder)
    }

    private fun payOrder() {
        safeSubscribe {
            splitOrderUseCase.sendServerRequest(
                splitParams,
                splitData.hasParticipantItem,
                placeInfo.isSplitInviteSupported
            )
                .ioToMain()
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe { result ->
                    when (result) {
                        is Either.Left -> handleFailure(result.a)
                        is Either.Right -> when (val state = result.b) {
                            ReviewState.Empty -> Unit
                            is ReviewState.Payment -> {
                                pollingDisposable?.dispose()
                                viewState.switchToPaymentScreen(state.checkParams)
                            }
                            is ReviewState.Check -> {
                                pollingDisposable?.dispose()
                                viewState.openOrderUpdating(state.updatingParams)
                            }
                        }
                    }
                }
        }
    }

    /** Splits the guest's chosen items off into a sub-order of their own, to pay for them. */
    fun onPayForSubOrderClicked() {
        if (isLoading) return
        withEmail(::payForSubOrder)
    }

    private fun payForSubOrder() {
        safeSubscribe {
            splitOrderUseCase.loadOrderParams(splitParams.copy(orderAmount = splitData.overallSum))
                .ioToMain()
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe { result ->
                    when (result) {
                        is Either.Left -> handleFailure(result.a)
                        is Either.Right -> openSubOrder(result.b)
                    }
                }
        }
    }

    fun onEmailValidated() {
        val payment = pendingPayment ?: return
        pendingPayment = null
        payment()
    }

    /** Takes a free item or gives back one of the guest's own; others' items stay as they are. */
    fun onOrderItemClicked(item: SlitOrderListItem) {
        if (isLoading) return
        safeSubscribe {
            splitOrderUseCase.updateOrderItemBindState(item, splitParams)
                .ioToMain()
                .subscribe(::handleActions) { handleActions(listOf(toErrorAction(it))) }
        }
    }

    fun getAsMoney(price: Int, currencyInfo: CurrencyInfo): String =
        formatPrice(price, currencyInfo, resourceManager)

    /** Shares the split's invite link, loading it first when it is not cached yet. */
    fun onInviteFriendClicked() {
        if (inviteState.isLoading) return
        splitOrderUseCase.trackInviteFriendClick(placeInfo.id, placeInfo.name, params.orderId)
        splitOrderUseCase.trackInviteFriendDuration()
        val cached = splitOrderRepository.getCachedInviteLink()
        if (cached != null) {
            shareInviteLink(cached)
            return
        }
        safeSubscribe {
            splitOrderUseCase.initSplitLink(splitParams)
                .ioToMain()
                .doOnSubscribe { inviteState = inviteState.copy(isLoading = true) }
                .doFinally { inviteState = inviteState.copy(isLoading = false) }
                .subscribe(::shareInviteLink) { handleActions(listOf(toErrorAction(it))) }
        }
    }

    private fun shareInviteLink(link: ShareLink) {
        inviteState = inviteState.copy(isClicked = true)
        viewState.navigateToSharing(link)
    }

    fun onSharingFinished() {
        inviteState = InviteState()
    }

    fun onSplitOrderBottomPanelFoldedClicked() {
        splitOrderUseCase.trackYouChoseButtonClick(placeInfo.id, placeInfo.name, params.orderId)
    }

    fun onSplitOrderBottomPanelExpanded() {
        splitOrderUseCase.trackExpandedPanelShown(placeInfo.id, placeInfo.name, params.orderId)
    }

    /** Asks the guest to confirm leaving the split. */
    fun onCloseClicked() {
        if (isLoading) return
        viewState.showProcessDialog(SplitOrderProcessDialogType.Close)
    }

    /** The guest confirmed leaving: the split is left and the screen closes. */
    fun onSplitOrderClosed() {
        splitOrderUseCase.trackCloseConfirmTap(placeInfo.id, placeInfo.name, params.orderId)
        safeSubscribe {
            splitOrderRepository.closeSplitOrder(params.orderId)
                .ioToMain()
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe({
                    pollingDisposable?.dispose()
                    viewState.close()
                }, { handleFailure(splitOrderUseCase.toFailureState(it)) })
        }
    }

    /** A dialog that ends the split (closed, blocked) was acknowledged: the screen closes. */
    fun onDialogAcknowledged() {
        pollingDisposable?.dispose()
        viewState.close()
    }

    /** Back closes the screen unless a request of the guest is running. */
    fun onBackPressed() {
        if (isLoading) return
        viewState.close()
    }
}
