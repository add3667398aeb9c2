/*
 * Wraps an EventDurationTracker so the Google Pay flows can start, pause, resume, cancel, complete
 * or fail a payment duration metric. Start calls pick an event by order type or for tips.
 * Completion and error calls only pass an organization id to the same tracker.
 */
package ru.evnovel.guestapp.usecase.user.payment.google_pay

import analytics.EventDurationTracker
import com.redmadrobot.plazius.model.analytics.ChequeToPaymentResultDurationEvent
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import ru.evnovel.guestapp.exception.XException

class GooglePayMonitoringUseCase(
    private val eventDurationTracker: EventDurationTracker
) {
    fun startOrderPaymentMetric(orderType: OrderType) {
        // Only REGULAR and PREORDER start a metric. Any other order type starts nothing.
        when (orderType) {
            OrderType.REGULAR -> eventDurationTracker.startEvent(ChequeToPaymentResultDurationEvent.RegularGPayChequeToPaymentResultEvent())
            OrderType.PREORDER -> eventDurationTracker.startEvent(ChequeToPaymentResultDurationEvent.PreorderByGPayChequeToPaymentResultEvent())
            else -> {}
        }
    }

    fun startTipsPaymentMetric() {
        eventDurationTracker.startEvent(DurationEvent.TipsByGPayToPaymentResultEvent())
    }

    /**
     * Cancels both order and tips tracking, so the caller need not know which flow was started.
     */
    fun cancelOrderOrTipsPaymentTracking() {
        eventDurationTracker.cancelOrderPaymentTracking()
        eventDurationTracker.cancelTipsPaymentTracking()
    }

    fun resumeMetrics() {
        eventDurationTracker.resumeTracking()
    }

    fun pauseMetrics() {
        eventDurationTracker.pauseTracking()
    }

    fun completeOrderPaymentMetric(organizationId: String) {
        eventDurationTracker.completeTracking(organizationId)
    }

    /**
     * One GPayPaymentException built from the message goes to both trackError and recordError,
     * with the same organization id.
     */
    fun stopPaymentTrackingWithError(errorMessage: String, organizationId: String) {
        val error = XException.CustomException.GPayPaymentException(errorMessage)
        eventDurationTracker.trackError(error, organizationId)
        eventDurationTracker.recordError(error, organizationId)
    }
}
