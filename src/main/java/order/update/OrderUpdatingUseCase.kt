/*
 * Fetches an order by id and turns each snapshot into an ordered list of screen items: a header, a
 * body chosen by order status, and an optional split hint. Failures become OrderError values
 * through handleError, which logs the error, reports it and tracks it before choosing a common or
 * dialog error. Building the contents also fires check-in analytics and starts or stops duration
 * timers, gated by caller-supplied "already shown" flags. Currency lookup reads the private
 * currencies list, so loadCurrencies must finish first; until then, amounts use the organization's
 * currency. The class also creates pre-cheques, checks in at a table, leaves visits and builds
 * split parameters.
 */
package order.update

import analytics.Analytics
import analytics.EventDurationTracker
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import arrow.core.Either
import arrow.core.Either.Companion.left
import arrow.core.Either.Companion.right
import app.errors.ErrorMapper
import app.errors.ErrorType
import logging.Logger
import app.repository2.FullOrganizationRepository
import app.repository2.OrderInfoRepository
import app.repository2.OrderPaymentRepository
import app.repository2.SplitHintStorage
import app.repository2.UserProfileRepository
import app.repository2.VisitRepository
import resources.ResourceManager
import app.rx.ioToMainSingle
import app.rx.mapEitherObservable
import app.rx.mapSingle
import app.rx.repeatAfterDelay
import app.rx.retryWhenOrError
import app.rx.toSingleWithFallback
import app.checkin.SplitCheckInParams
import splitorder.SplitOrderParams
import app.validation.CheckParams
import app.visits.DisposableScope
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.OrderInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.repository.CurrencyRepository
import ru.evnovel.guestapp.usecase.pre_cheque.PreChequeUseCase

class OrderUpdatingUseCase(
    private val visitRepository: VisitRepository,
    private val orderUpdatingRepository: OrderInfoRepository,
    private val orderRepository: OrderPaymentRepository,
    private val orderHintsRepository: SplitHintStorage,
    private val profileRepository: UserProfileRepository,
    private val organizationRepository: FullOrganizationRepository,
    private val preChequeUseCase: PreChequeUseCase,
    private val currencyRepository: CurrencyRepository,
    private val analytics: Analytics,
    private val eventDurationTracker: EventDurationTracker,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter,
) : DisposableScope() {

    fun observeOrderState(
        params: OrderUpdatingParams,
        isOrderShown: () -> Boolean,
        isEmptyOrderShawn: () -> Boolean,
    ): Observable<Either<OrderError, List<OrderContent>>> {
        // After each successful fetch completes, repeatWhen resubscribes after a 3-second delay,
        // so the order is polled on a loop. Each OrderInfo becomes a Right list, and errors become
        // a Left. handleError receives the organization id here, not the order id.
        return orderUpdatingRepository.getOrderInfo2(params.orderId)
            .toObservable()
            .repeatWhen { it.delay(3L, TimeUnit.SECONDS) }
            .retryWhen { it.retryWhenOrError() }
            .mapEitherObservable(
                { right(buildOrderContents(it, params, isOrderShown, isEmptyOrderShawn)) },
                { left(handleError(it, params.organization.id)) }
            )
    }

    fun buildOrderContents(
        orderInfo: OrderInfo,
        params: OrderUpdatingParams,
        isOrderShown: () -> Boolean,
        isEmptyOrderShown: () -> Boolean,
    ): List<OrderContent> {
        // Split is offered only when all three conditions hold: the order has items, the
        // organization supports split, and this is not a sub-order.
        val isSplitAvailable = orderInfo.order.orderItems.isNotEmpty()
                && params.organization.isSplitOrderSupported
                && !params.isSubOrder
        // Any status other than ORDERING yields a Placeholder and touches no tracker or analytics.
        val orderContent = when (orderInfo.order.status) {
            OrderStatus.ORDERING -> {
                val organizationId = params.organization.id
                // This runs on every poll while the order is ORDERING, not only on the first one.
                eventDurationTracker.startOrderTimer(organizationId)

                val isSplit = orderInfo.isSplit
                // Split is checked first, so a split order with no items shows SplitInfo and sends
                // no shown event. The empty-order timer logic below still runs for it.
                val content = if (isSplit) {
                    OrderContent.SplitInfo
                } else if (orderInfo.order.orderItems.isEmpty()) {
                    trackCheckInOrderShown(params, isEmptyOrderShown)
                    OrderContent.EmptyOrder
                } else {
                    trackCheckInApprovedState(params, isOrderShown)
                    buildOrderContent(orderInfo.order, params.organization, isSplitAvailable)
                }

                // This branch is independent of which content was chosen above. It depends only on
                // whether the item list is empty.
                if (orderInfo.order.orderItems.isEmpty()) {
                    val event = DurationEvent.EmptyOrderToOrderEvent()

                    val emptyOrderShown = isEmptyOrderShown()
                    // The event starts only if the empty order is not yet shown and the event is
                    // not already running. This keeps each 3-second poll from restarting the
                    // timer.
                    if (!emptyOrderShown)
                        if (!eventDurationTracker.isRunning(event))
                            eventDurationTracker.startEvent(event)
                } else {
                    // Once items appear, the order timer started above is stopped on every poll.
                    eventDurationTracker.stopOrderTimer(organizationId)
                }

                content
            }
            else -> {
                OrderContent.Placeholder
            }
        }
        // The hint store is queried on every build, so the hint keeps appearing until
        // markSplitHintShown records it.
        val splitHint = if (isSplitAvailable && orderHintsRepository.shouldShowSplitHint()) {
            OrderContent.SplitHint
        } else {
            null
        }
        // filterNotNull drops the absent hint. For example, an ORDERING order with items but no
        // split support gives two entries: Header and OrderDetails.
        return listOf(
            OrderContent.Header,
            orderContent,
            splitHint,
        ).filterNotNull()
    }

    /**
     * The currency name is resolved through findCurrency, so it depends on what loadCurrencies has
     * loaded.
     */
    private fun buildOrderContent(
        order: Order,
        organization: OrganizationCheckInInfo,
        isSplitAvailable: Boolean,
    ): OrderContent = OrderContent.OrderDetails(
        order.orderItems,
        order.orderFullSum,
        order.getCurrency { findCurrency(it, organization) },
        isSplitAvailable,
    )

    /**
     * This is a single fetch with no repeat or retry, mapped the same way as observeOrderState.
     */
    fun observeOrderStateSingle(
        params: OrderUpdatingParams,
        isOrderShown: () -> Boolean,
        isEmptyOrderShawn: () -> Boolean,
    ): Single<Either<OrderError, List<OrderContent>>> {


        return orderUpdatingRepository.getOrderInfo2(params.orderId)

            .mapSingle(
                { right(buildOrderContents(it, params, isOrderShown, isEmptyOrderShawn)) },
                { left(handleError(it, params.organization.id)) }
            )


    }

    /**
     * The shown event is sent only while the caller reports that the empty order is not yet
     * displayed.
     */
    private fun trackCheckInOrderShown(
        params: OrderUpdatingParams,
        isEmptyOrderShown: () -> Boolean,
    ) {
        val emptyOrderShown = isEmptyOrderShown()
        if (!emptyOrderShown)
            analytics.track(
                Events.checkInOrderShown(
                    params.organization.id,
                    params.organization.name,
                    params.orderId,
                    true
                )
            )
    }

    /**
     * The approved-state event is sent only while the caller reports that the order is not yet
     * displayed.
     */
    private fun trackCheckInApprovedState(params: OrderUpdatingParams, isOrderShown: () -> Boolean) {
        val orderShown = isOrderShown()
        if (!orderShown)
            analytics.track(
                Events.checkInApprovedStateEvent(
                    params.organization.id,
                    params.organization.name,
                    true,
                    params.orderId
                )
            )
    }

    /**
     * This stops buildOrderContents from adding SplitHint once the hint has been shown.
     */
    fun markSplitHintShown() = orderHintsRepository.setSplitHintWasShown()

    fun trackCheckInTapToPay(params: OrderUpdatingParams) {
        analytics.track(
            Events.checkInTapToPayBtnEvent(
                params.organization.id,
                params.organization.name,
                params.orderId,
                true
            )
        )
    }

    fun trackCheckInOnErrorGoToPay(params: OrderUpdatingParams) {
        analytics.track(
            Events.checkInOnErrorGoToPayEvent(
                params.organization.id,
                params.organization.name,
                params.orderId
            )
        )
    }

    fun trackCheckInSwipeToRefresh(params: OrderUpdatingParams) {
        analytics.track(
            Events.checkInSwipeToRefreshEvent(
                params.organization.id,
                params.organization.name,
                params.orderId,
            )
        )
    }

    fun trackCheckInTapToSubmitExit(
        organization: OrganizationCheckInInfo,
        orderId: String,
        isBilled: Boolean,
    ) {
        analytics.track(
            Events.checkInTapToSubmitExitEvent(
                organization = organization,
                orderId = orderId,
                isBilled = isBilled
            )
        )
    }

    fun trackCheckInTapToCancelExit(organization: OrganizationCheckInInfo) {
        analytics.track(Events.checkInTapToCancelExitEvent(organization = organization))
    }

    fun trackCheckInTapToExit(organization: OrganizationCheckInInfo) {
        analytics.track(Events.checkInTapToExitEvent(organization = organization))
    }

    fun trackCheckInSplitTap(organizationId: String, organizationName: String, orderId: String) {
        analytics.track(Events.checkInSplitTapEvent(organizationId, organizationName, orderId, false))
    }

    /**
     * A failed request yields an empty list, so this completable does not fail because of the
     * currency request. The list it stores is what findCurrency later searches.
     */
    fun loadCurrencies(): Completable {
        return currencyRepository.getCurrenciesList()
            .onErrorReturn { emptyList() } // в случае ошибки возвращаем пустой список
            .map { currencies = it }
            .ignoreElement()
    }

    fun trackOrderUnbind(orderId: String, unbind: Boolean?) {
        analytics.track(Events.orderUnbind(orderId, unbind))
    }

    /**
     * The list stays empty until loadCurrencies stores a result, so findCurrency falls back to the
     * organization currency until then.
     */
    private var currencies = listOf<CurrencyInfo>()

    /**
     * The match is exact. For example, "USD" with no "USD" entry in the list, or any lookup on an
     * empty list, returns organization.currency.
     */
    fun findCurrency(currencyName: String?, organization: OrganizationCheckInInfo): CurrencyInfo {
        return currencies.find { it.currencyName == currencyName } ?: organization.currency
    }

    fun loadProfile(): Single<UserInfo> =
        profileRepository.getUserInfo2()

    fun loadOrganization(organizationId: String): Single<OrganizationInfo> =
        organizationRepository.getOrganizationDetails(organizationId)

    /**
     * The order id is used as the table identifier. requestPlan mirrors params.isCheckedIn, and
     * the returned order elements go into the CheckParams.
     */
    fun loadCheckInState(params: OrderUpdatingParams): Single<Either<OrderError, CheckParams>> {
        return orderRepository.checkIn(Table(params.orderId))
            .ioToMainSingle()
            .mapSingle(
                {
                    val checkParams = CheckParams(
                        requestComment = true,
                        requestPlan = params.isCheckedIn,
                        orderType = OrderType.REGULAR,
                        checkInType = CheckInType.TABLE,
                        organizationId = params.organization.id,
                        table = Table(params.orderId),
                        orderElements = it
                    )
                    right(checkParams)
                },
                { left(handleError(it, params.organization.id)) }
            )
    }

    fun trackOrderToCheque() {
        eventDurationTracker.startEvent(DurationEvent.OrderToChequeEvent())
    }

    /**
     * First the pre-cheque is created, then the order is re-fetched through repeatAfterDelay until
     * a snapshot with a status other than ORDERING arrives. Only after that does the check-in run.
     */
    fun createPreCheque(params: OrderUpdatingParams): Single<Either<OrderError, OrderElements>> {
        return preChequeUseCase.createPreCheque(params.orderId)
            .andThen(
                orderUpdatingRepository.getOrderInfo2(params.orderId).repeatAfterDelay(
                    15L,
                    1L
                )
                    .filter { it.order.status != OrderStatus.ORDERING }
                    .firstOrError()
            )
            .flatMap { orderRepository.checkIn(Table(params.orderId)) }
            .ioToMainSingle()
            .mapSingle(
                { right(it) },
                { left(handleError(it, params.organization.id)) }
            )
    }

    /**
     * The parameters describe a table check-in that is not yet verified. The organization is
     * passed both inside SplitCheckInParams and at the top level.
     */
    fun buildCheckInParams(params: OrderUpdatingParams) = SplitOrderParams(
        params.orderId,
        params.visitId,
        CheckInType.TABLE,
        true,
        SplitCheckInParams(
            CheckInType.TABLE,
            isVerified = false,
            orderId = params.orderId,
            organizationCheckInInfo = params.organization
        ),
        params.organization
    )

    /**
     * This calls leaveVisit and cancels the duration tracker only after leaving completes. Success
     * becomes Right(Unit), and errors pass no id to handleError.
     */
    fun startVisit(): Single<Either<OrderError, Unit>> =
        visitRepository.leaveVisit()
            .doOnComplete { eventDurationTracker.cancel() }
            .toSingleWithFallback(
                { right(Unit) },
                { left(handleError(it, null)) }
            )



    /**
     * Every error is logged, mapped to a message through ErrorMapper, and both tracked and
     * recorded by the duration tracker before being classified.
     */
    fun handleError(exception: Throwable, orderId: String?): OrderError {
        // An empty reactive source, such as firstOrError in createPreCheque, surfaces as
        // NoSuchElementException and is shown as a payment error.
        val mappedException = when (exception) {
            is NoSuchElementException -> XException.CustomException.PaymentErrorException()
            else -> exception
        }
        Logger.tag("OrderUpdatingUseCase").error(mappedException)
        val errorResult = ErrorMapper.map(mappedException, resourceManager, crashReporter)
        eventDurationTracker.trackError(mappedException, orderId)
        eventDurationTracker.recordError(mappedException, orderId)

        // Common errors stay Common, while Dialog and TableDialog both become a Dialog carrying
        // the mapped message.
        return when (errorResult.type) {
            ErrorType.Common -> OrderError.Common(errorResult.message)
            ErrorType.Dialog, ErrorType.TableDialog -> {
                // This test uses the original exception rather than the mapped one. The two differ
                // only when the error was a NoSuchElementException.
                if (exception is XException.OrderException.UserNotBindException)
                    trackOrderErrorUserNotBound()
                OrderError.Dialog(errorResult.message)
            }
        }
    }

    private fun trackOrderErrorUserNotBound() {
        analytics.track(Events.orderErrorUserNotBound())
    }

    companion object

}
