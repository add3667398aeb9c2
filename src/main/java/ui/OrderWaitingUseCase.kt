/*
 * Runs the table check-in from the order waiting screen and reports each outcome as an Either:
 * Left holds a CheckInState for the screen, Right the next CheckInAction. checkInByParams creates
 * a visit, builds an ActiveVisit from the attached order or by loading the current order and its
 * extra info, then resolveCheckInFlow picks split, update or table check-in.
 * refreshOrderAndCheckIn reruns that decision for the visit's existing order. Failures go through
 * mapErrorToState, and duration events on the shared tracker start as branches are chosen and are
 * cancelled when leaving is disposed.
 */
package ui

import analytics.Analytics
import analytics.EventDurationTracker
import app.visits.DisposableScope
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.analytics.TableCheckInDurationEvent
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.CreateVisitData
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import arrow.core.Either
import arrow.core.Either.Companion.left
import arrow.core.Either.Companion.right
import app.errors.ErrorMapper
import app.errors.ErrorType
import io.reactivex.Single
import logging.Logger
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import app.repository2.OrderPaymentRepository
import app.repository2.VisitRepository
import resources.ResourceManager
import app.rx.flatMapOrResume
import app.rx.ioToMainSingle
import app.rx.mapSingle
import app.rx.toSingleWithFallback
import app.checkin.SplitCheckInParams
import splitorder.SplitOrderParams

class OrderWaitingUseCase(
    private val visitRepository: VisitRepository,
    private val orderRepository: OrderPaymentRepository,
    private val analytics: Analytics,
    private val resourceManager: ResourceManager,
    private val eventDurationTracker: EventDurationTracker,
    private val crashReporter: CrashReporter,
) : DisposableScope() {

    /**
     * Tracking starts at call time, which in checkInByParams is when visit creation succeeds,
     * before any order request is subscribed. With an attached order it resolves at once; without
     * one it also starts the visit duration and an empty-order event, then loads the current order
     * and its extra info.
     */
    private fun createActiveVisitFromData(
        data: CreateVisitData,
        organizationId: String,
    ): Single<ActiveVisit> {
        return if (data.order != null) {
            eventDurationTracker.startEvent(TableCheckInDurationEvent.TableCheckInWithOrderEvent())
            Single.just(ActiveVisit(data.visitId, data.order))
        } else {
            eventDurationTracker.startVisitDuration(organizationId)
            eventDurationTracker.startEvent(DurationEvent.EmptyOrderToOrderEvent())
            visitRepository.getCurrentOrder().flatMap { order ->
                fetchOrderVisit(order, data.visitId)
            }
        }
    }

    /**
     * An error from the extra-info request fails the returned Single; the mapper only runs on
     * success.
     */
    private fun fetchOrderVisit(order: Order, visitId: String): Single<ActiveVisit> =
        orderRepository.getExtraInfo(order.orderId).map(ActiveVisitMapper(visitId, order))

    /**
     * The table number source name is sent lowercased, so a name such as QR is sent as qr.
     */
    private fun trackCheckInTableSuccess(params: OrderWaitingParams) {
        analytics.track(
            Events.checkInTableSuccessEvent(
                params.organization.id,
                params.organization.name,
                params.organization.isSplitOrderSupported,
                params.tableNumber.tableNumberSource.name.toLowerCase(),
            )
        )
    }

    /**
     * Split and update branches emit Right at once with no network call. A split parent order
     * (isSplit true, isSubOrder false) goes to split handling with TABLE as the default type. A
     * split sub-order or plain order whose status is ORDERING goes to order updating, keeping its
     * sub-order flag. Any other status performs a real table check-in.
     */
    fun resolveCheckInFlow(
        activeVisit: ActiveVisit,
        params: OrderWaitingParams,
    ): Single<Either<CheckInState, CheckInAction>> {
        return if (activeVisit.order.isSplit && !activeVisit.order.isSubOrder) {
            val defaultCheckInType = CheckInType.TABLE
            Single.just(
                right(
                    CheckInAction.SplitOrder(
                        SplitOrderParams(
                            activeVisit.order.id,
                            activeVisit.id,
                            defaultCheckInType,
                            false,
                            SplitCheckInParams(
                                defaultCheckInType,
                                params.isCheckedIn,
                                activeVisit.order.id,
                                params.organization
                            ),
                            params.organization
                        )
                    )
                )
            )
        } else {
            if (activeVisit.order.status == OrderStatus.ORDERING) {
                Single.just(
                    right(CheckInAction.UpdateOrder(OrderUpdatingParams(
                        activeVisit.order.id,
                        activeVisit.id,
                        params.isCheckedIn,
                        activeVisit.order.isSubOrder,
                        params.organization
                    )))
                )
            } else {
                eventDurationTracker.startEvent(TableCheckInDurationEvent.TableCheckInWithOrderInPaymentEvent())
                // The table is keyed by the order id, and the same object is handed to the mapper
                // so the Check action refers to it.
                val table = Table(activeVisit.order.id)
                // A failed check-in becomes a Left state, with errors recorded for this
                // organization, instead of failing the stream.
                orderRepository.checkIn(table).ioToMainSingle().mapSingle(CheckInFromElements(params, table), {
                    left(mapErrorToState(it, organizationId = params.organization.id))
                })
            }
        }
    }

    /**
     * The error branch turns a failed visit creation or order load into a Left state, so
     * subscribers get an Either value rather than an error signal for those failures.
     */
    fun checkInByParams(params: OrderWaitingParams): Single<Either<CheckInState, CheckInAction>> =
        visitRepository.createVisit(params.organization.id, params.tableNumber)
            .flatMap { data ->
                createActiveVisitFromData(data, params.organization.id)
            }
            .flatMapOrResume(
                { activeVisit -> resolveCheckInFlow(activeVisit, params) },
                {
                    Single.just(
                        left<CheckInState>(
                            mapErrorToState(it, organizationId = params.organization.id)
                        )
                    )
                }
            )
            .doOnSuccess {
                // Errors were already turned into Left, so only a Right result counts as success.
                if (it is Either.Right) {
                    trackCheckInTableSuccess(params)
                }
            }

    /**
     * Every call logs the throwable; skipAnalytics only keeps the error out of the duration
     * tracker's tracking and recording.
     */
    fun mapErrorToState(
        throwable: Throwable,
        skipAnalytics: Boolean = false,
        organizationId: String? = null,
    ): CheckInState {
        Logger.tag("OrderWaitingUseCase").error(throwable)
        val errorResult = ErrorMapper.map(throwable, resourceManager, crashReporter)
        if (!skipAnalytics) {
            eventDurationTracker.trackError(throwable, organizationId)
            eventDurationTracker.recordError(throwable, organizationId)
        }

        // The when has no else, so each ErrorType value needs a matching CheckInState branch here.
        return when (errorResult.type) {
            ErrorType.Common -> CheckInState.Common(errorResult.message)
            ErrorType.Dialog -> CheckInState.Dialog(errorResult.message)
            ErrorType.TableDialog -> CheckInState.TableDialog(errorResult.message)
        }
    }

    /**
     * On completion UnitSuccessSupplier gives Right(Unit), and a failure becomes a Left state.
     * Disposing the subscription before it ends cancels the duration tracker.
     */
    fun observeVisitCancellation(): Single<Either<CheckInState, Unit>> =
        visitRepository.leaveVisit()
            .doOnDispose {
                eventDurationTracker.cancel()
            }
            .toSingleWithFallback(
                UnitSuccessSupplier,
                { left(mapErrorToState(it)) }
            )

    /**
     * The exit event is sent with null and false as fixed extra arguments.
     */
    fun trackTapToSubmitExit(organization: OrganizationCheckInInfo) {
        analytics.track(
            Events.checkInTapToSubmitExitEvent(organization, null, false)
        )
    }

    fun trackWaitingScreenClose(organizationCheckInInfo: OrganizationCheckInInfo) {
        analytics.track(
            Events.checkInWaitingScreenClose(organizationCheckInInfo.id)
        )
    }

    /**
     * Reruns the check-in decision for the order already bound to the visit, skipping visit
     * creation and the duration events createActiveVisitFromData starts. The pair from
     * getOrderForVisit is destructured as order first, visit id second.
     */
    fun refreshOrderAndCheckIn(params: OrderWaitingParams): Single<Either<CheckInState, CheckInAction>> {
        return visitRepository.getOrderForVisit().flatMap { (currentOrder, visitId) ->
            fetchOrderVisit(currentOrder, visitId)
        }.flatMapOrResume(
            { activeVisit -> resolveCheckInFlow(activeVisit, params) },
            {
                // Refresh failures are logged and mapped with skipAnalytics, so the tracker
                // records nothing for them.
                Single.just(
                    left<CheckInState>(
                        mapErrorToState(
                            it,
                            skipAnalytics = true,
                            organizationId = params.organization.id
                        )
                    )
                )
            }
        )
    }

    companion object

}
