package analytics

import android.os.SystemClock
import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.analytics.ChequeToPaymentResultDurationEvent
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.TableCheckInDurationEvent
import javax.inject.Inject

/**
 * Measures how long the app's flows take (entering the phone to signing in, checking in to the
 * order, the cheque to the payment result, ...) and reports each duration to [Analytics].
 *
 * A timer is keyed by its [DurationEvent]: events compare equal by metric (a whole family, such
 * as the table check-in events, counts as one), so the event that ends a timer finds the one that
 * started it. The report carries the ending event's metric name and throwable, the params of both
 * and the duration in milliseconds. The timers are kept for the whole process, so a timer started
 * through one instance can be ended through another.
 */
class EventDurationTracker @Inject constructor(private val analytics: Analytics) {

    //region Generic timers
    /**
     * Starts the event's timer, replacing one of the same event that is still running.
     */
    fun startEvent(event: DurationEvent) = synchronized(lock) {
        timers.remove(event)
        timers[event] = Timer(pausedAt ?: now(), event.params.orEmpty().toMutableMap())
    }

    fun isRunning(event: DurationEvent): Boolean = synchronized(lock) { timers.containsKey(event) }

    /**
     * Ends the timer [event] belongs to and reports it. Does nothing when that timer is not
     * running.
     */
    fun finishEvent(event: DurationEvent) {
        val timer = synchronized(lock) { timers.remove(event) } ?: return
        report(event, timer)
    }

    /**
     * Ends every running timer as failed with [throwable].
     */
    fun trackError(throwable: Throwable, organizationId: String? = null) {
        val ended = synchronized(lock) {
            timers.entries.toList().also { timers.clear() }
        }
        ended.forEach { (event, timer) ->
            organizationId?.let { timer.params.putIfAbsent(PARAM_ORGANIZATION_ID, it) }
            report(event, timer, throwable)
        }
    }

    /**
     * Reports the error itself, apart from any timer.
     */
    fun recordError(throwable: Throwable, organizationId: String? = null) {
        analytics.track(
            AnalyticEvent(
                contour = AnalyticEvent.Contour.MetricaError,
                category = CATEGORY_ERROR,
                action = throwable::class.java.simpleName,
                params = organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to it) },
                throwable = throwable
            )
        )
    }

    /**
     * Drops every running timer without a report.
     */
    fun cancel() = synchronized(lock) {
        timers.clear()
        orderTimerOrganizations.clear()
        pausedAt = null
    }

    /**
     * Stops the clock of every running timer until [resumeTracking]; the time in between is not
     * counted.
     */
    fun pauseTracking() = synchronized(lock) {
        if (pausedAt == null) pausedAt = now()
    }

    fun resumeTracking() = synchronized(lock) {
        val paused = pausedAt ?: return@synchronized
        val pause = now() - paused
        timers.values.forEach { it.startedAt += pause }
        pausedAt = null
    }
    //endregion

    //region Sign-in and the map
    /**
     * The user signed in: ends the phone-to-registration timer.
     */
    fun finish() = finishEvent(DurationEvent.AuthEvent())

    /**
     * The map has stopped loading: ends the start-to-map timer.
     */
    fun stopLoading() = finishEvent(DurationEvent.MapRenderEvent())

    /**
     * The places are shown on the map: ends the SMS-to-map timer.
     */
    fun finishPlacesLoad() = finishEvent(DurationEvent.SmsToMapRenderEvent())

    /**
     * A location coach is shown on the map instead of the places: ends the SMS-to-map timer,
     * marked as such.
     */
    fun finishPlacesLoadWithCoach() {
        val timer = synchronized(lock) { timers.remove(DurationEvent.SmsToMapRenderEvent()) } ?: return
        timer.params[PARAM_WITH_COACH] = true.toString()
        report(DurationEvent.SmsToMapRenderEvent(), timer)
    }
    //endregion

    //region Check-in and the order
    /**
     * The guest checked in and waits for the order: starts the check-in-to-order timer.
     */
    fun startVisitDuration(organizationId: String) =
        startEvent(TableCheckInDurationEvent.TableCheckInEvent(organizationId))

    /**
     * The order is being made. Called on every poll: the check-in-to-order timer is started once
     * a visit, and only when no check-in timer runs yet.
     */
    fun startOrderTimer(organizationId: String) = synchronized(lock) {
        if (orderTimerOrganizations.add(organizationId)) {
            val event = TableCheckInDurationEvent.TableCheckInEvent(organizationId)
            if (!timers.containsKey(event)) {
                timers[event] = Timer(pausedAt ?: now(), event.params.orEmpty().toMutableMap())
            }
        }
    }

    /**
     * The order has its first items: ends the check-in-to-order and empty-order-to-order timers.
     */
    fun stopOrderTimer(organizationId: String) {
        finishEvent(TableCheckInDurationEvent.TableCheckInEvent(organizationId))
        finishEvent(DurationEvent.EmptyOrderToOrderEvent(organizationId))
    }

    /**
     * The order loaded with items: ends the empty-order-to-order timer.
     */
    fun trackOrderLoaded(organizationId: String) =
        finishEvent(DurationEvent.EmptyOrderToOrderEvent(organizationId))

    /**
     * The cheque of the whole order is open: ends the order-to-cheque timer.
     */
    fun trackOrderOpened(organizationId: String) =
        finishEvent(DurationEvent.OrderToChequeEvent(organizationId))

    /**
     * The cheque of a split part is shown: ends the sub-order-to-cheque timer.
     */
    fun trackOrderShown(organizationId: String) =
        finishEvent(DurationEvent.SubOrderToChequeEvent(organizationId))

    /**
     * The order was left before its cheque opened: its cheque timers are dropped.
     */
    fun trackOrderClosed(organizationId: String) = synchronized(lock) {
        timers.remove(DurationEvent.OrderToChequeEvent(organizationId))
        timers.remove(DurationEvent.SubOrderToChequeEvent(organizationId))
        Unit
    }
    //endregion

    //region Split
    /**
     * The split was requested from the server: ends the invite-friend-to-split timer.
     */
    fun trackServerRequest() = finishEvent(DurationEvent.InviteFriendToSplitEvent())

    fun trackInviteLinkError(throwable: Throwable, organizationId: String) =
        finishEvent(DurationEvent.InviteFriendToSplitEventError(throwable, organizationId))

    fun trackSubOrderError(throwable: Throwable, organizationId: String) =
        finishEvent(DurationEvent.SubOrderToChequeEventError(throwable, organizationId))

    /**
     * A failed split ends both split timers as failed.
     */
    fun trackSplitOrderError(throwable: Throwable, organizationId: String) {
        trackInviteLinkError(throwable, organizationId)
        trackSubOrderError(throwable, organizationId)
    }

    /**
     * A failed selection of the split items is reported as an error; it ends no timer.
     */
    fun trackSelectionError(throwable: Throwable, organizationId: String) =
        recordError(throwable, organizationId)
    //endregion

    //region Pre-order
    fun finishOpenMenu(organizationId: String) =
        finishEvent(DurationEvent.PreorderToMenuEvent(organizationId))

    fun preorderToMenuEventError(throwable: Throwable, idData: String) =
        finishEvent(DurationEvent.PreorderToMenuEventError(throwable, idData))

    fun preorderToChequeEventError(throwable: Throwable, idData: String) =
        finishEvent(DurationEvent.PreorderToChequeEventError(throwable, idData))
    //endregion

    //region Payment
    /**
     * The payment result of the organization is open: the running payment timers get its id.
     */
    fun startTracking(organizationId: String) = synchronized(lock) {
        paymentEvents(organizationId).forEach { event ->
            timers[event]?.params?.putIfAbsent(PARAM_ORGANIZATION_ID, organizationId)
        }
    }

    /**
     * The payment result is shown: ends the cheque-to-result timer.
     */
    fun stopTracking(organizationId: String) =
        finishEvent(ChequeToPaymentResultDurationEvent.ChequeToPaymentResultEvent(organizationId))

    /**
     * The payment result is shown: ends the tips-to-result timers.
     */
    fun trackSuccess(organizationId: String) {
        finishEvent(DurationEvent.TipsByCardToPaymentResultEvent(organizationId))
        finishEvent(DurationEvent.TipsByGPayToPaymentResultEvent(organizationId))
    }

    /**
     * The order was paid: ends the cheque-to-result timer.
     */
    fun completeTracking(organizationId: String) = stopTracking(organizationId)

    fun cancelOrderPaymentTracking() = synchronized(lock) {
        timers.remove(ChequeToPaymentResultDurationEvent.ChequeToPaymentResultEvent())
        Unit
    }

    fun cancelTipsPaymentTracking() = synchronized(lock) {
        timers.remove(DurationEvent.TipsByCardToPaymentResultEvent())
        timers.remove(DurationEvent.TipsByGPayToPaymentResultEvent())
        Unit
    }
    //endregion

    private fun paymentEvents(organizationId: String): List<DurationEvent> = listOf(
        ChequeToPaymentResultDurationEvent.ChequeToPaymentResultEvent(organizationId),
        DurationEvent.TipsByCardToPaymentResultEvent(organizationId),
        DurationEvent.TipsByGPayToPaymentResultEvent(organizationId)
    )

    /**
     * A paused timer is reported up to the moment of the pause.
     */
    private fun report(event: DurationEvent, timer: Timer, throwable: Throwable? = event.throwable) {
        val end = synchronized(lock) { pausedAt } ?: now()
        val params: Map<String, Any> = timer.params + event.params.orEmpty() +
            (PARAM_DURATION to (end - timer.startedAt).coerceAtLeast(0L))
        analytics.track(
            AnalyticEvent(
                contour = AnalyticEvent.Contour.GrayLog,
                category = CATEGORY_METRICA,
                action = event.metricName,
                params = params,
                throwable = throwable
            )
        )
    }

    private fun now(): Long = SystemClock.elapsedRealtime()

    private class Timer(var startedAt: Long, val params: MutableMap<String, String>)

    private companion object {
        const val CATEGORY_METRICA = "Metrica"
        const val CATEGORY_ERROR = "Error"
        const val PARAM_ORGANIZATION_ID = "organizationId"
        const val PARAM_DURATION = "duration"
        const val PARAM_WITH_COACH = "withCoach"

        val lock = Any()
        val timers = LinkedHashMap<DurationEvent, Timer>()
        val orderTimerOrganizations = HashSet<String>()
        var pausedAt: Long? = null
    }
}
