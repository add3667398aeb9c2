/*
 * Supplies the preorder variant of the shared web-order flow by passing the repository, goods-URL
 * use case and analytics to BaseWebOrderUseCase and filling in its hooks with preorder-specific
 * behaviour. Leaving the screen sends a preorder analytics event. Menu-opening and payment timings
 * are started, finished or closed with an error through EventDurationTracker.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import app.repository2.OrderPaymentRepository
import analytics.Analytics
import analytics.EventDurationTracker

class PreOrderUseCase(
    goodsUrlsUseCase: GoodsUrlsUseCase,
    orderRepository: OrderPaymentRepository,
    private val eventDurationTracker: EventDurationTracker,
    private val analytics: Analytics
) : BaseWebOrderUseCase(
    orderRepository = orderRepository,
    goodsUrlsUseCase = goodsUrlsUseCase,
    analytics = analytics
) {
    override val webOrderSection = WebOrderSection.PREORDER

    override fun logExitWebOrderScreen(orgId: String) {
        analytics.track(Events.preorderCloseScreen(orgId))
    }

    override fun finishOpenMenuTracker(organizationId: String) {
        eventDurationTracker.finishOpenMenu(organizationId)
    }

    /**
     * Starts timing the preorder-to-cheque event, which the payment error hooks below close with
     * preorderToChequeEventError.
     */
    override fun startPaymentTracker(organizationId: String) {
        eventDurationTracker.startEvent(
            DurationEvent.PreorderToChequeEvent()
        )
    }

    override fun stopWithErrorOpenMenuTracker(organizationId: String, actionError: Throwable) {
        // Goes through logMetricError with a bound tracker reference, so the tracker method gets
        // the error first and the organization id second.
        logMetricError(
            action = eventDurationTracker::preorderToMenuEventError,
            e = actionError,
            info = organizationId
        )
    }

    override fun stopWithErrorPaymentTracker(organizationId: String, actionError: Throwable) {
        logMetricError(
            action = eventDurationTracker::preorderToChequeEventError,
            e = actionError,
            info = organizationId
        )
    }

    /**
     * Reports one error against both the preorder-to-menu and the preorder-to-cheque metrics, in
     * that order.
     */
    override fun logFinalError(error: Throwable, organizationId: String) {
        eventDurationTracker.preorderToMenuEventError(
            throwable = error,
            idData = organizationId
        )
        eventDurationTracker.preorderToChequeEventError(
            throwable = error,
            idData = organizationId
        )
    }

    /**
     * Only the cheque metric gets this error, while the menu metric is not touched.
     */
    override fun onLoadPaymentDataError(organizationId: String, it: Throwable) {
        eventDurationTracker.preorderToChequeEventError(it, organizationId)
    }

    // Passes the error and the organization id to the given tracker action
    private fun logMetricError(
        info: String,
        e: Throwable,
        action: (Throwable, String) -> Unit
    ) {
        action(e, info)
    }
}
