/*
 * Shared web order logic. initWebOrder passes the subclass's section string to GoodsUrlsUseCase.
 * loadPaymentData checks in the order id through the payment repository and turns the returned
 * order elements into CheckParams wrapped in a FinishWebOrderState. Subclasses choose the section
 * and may override steps. The tracker and logging hooks do nothing here. sendWebAnalyticsEvent is
 * the only hook with a body, and it forwards events to Analytics.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import analytics.Analytics
import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app_logic.order.AbonementOrder
import com.redmadrobot.plazius.model.app_logic.order.CheckInData
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.PreOrder
import com.redmadrobot.plazius.model.app_logic.order.VitrinaOrder
import io.reactivex.Single
import app.repository2.OrderPaymentRepository
import app.rx.mapSingle
import app.visits.DisposableScope
import app.validation.CheckParams

abstract class BaseWebOrderUseCase(
    private val goodsUrlsUseCase: GoodsUrlsUseCase,
    private val orderRepository: OrderPaymentRepository,
    private val analytics: Analytics,
) : DisposableScope(), WebOrderUseCase {

    /**
     * This runs directly inside loadPaymentData before any Single exists, so for DELIVERY the
     * exception is thrown to the caller rather than emitted as a stream error. DeliveryUseCase
     * overrides loadPaymentData so it never reaches this.
     */
    private fun getCheckInData(orderId: String): CheckInData = when (webOrderSection) {
        WebOrderSection.ABONEMENT -> AbonementOrder(orderId)
        WebOrderSection.PREORDER -> PreOrder(orderId)
        WebOrderSection.VITRINA -> VitrinaOrder(orderId)
        WebOrderSection.DELIVERY -> error("Incorrect data setup")
    }

    /**
     * Maps the section to the order type in the same way as above, and DELIVERY throws here too.
     */
    private fun getOrderType(section: WebOrderSection) = when (section) {
        WebOrderSection.ABONEMENT -> OrderType.ABONEMENT
        WebOrderSection.PREORDER -> OrderType.PREORDER
        WebOrderSection.VITRINA -> OrderType.VITRINA
        WebOrderSection.DELIVERY -> error("Incorrect data setup")
    }

    /**
     * Builds a fixed table check-in with no comment or plan requested. The same CheckInData sent
     * to checkIn is kept as the table, so the params refer to that order.
     */
    private fun mapToCheckParams(
        elements: OrderElements,
        data: CheckInData,
        organizationId: String,
    ) = CheckParams(
        requestComment = false,
        requestPlan = false,
        orderType = getOrderType(webOrderSection),
        checkInType = CheckInType.TABLE,
        organizationId = organizationId,
        table = data,
        orderElements = elements
    )

    override fun initWebOrder(organizationId: String) =
        goodsUrlsUseCase.initWebOrder(organizationId, webOrderSection.section)

    override fun loadPaymentData(
        orderId: String,
        organizationId: String,
        defaultCurrency: CurrencyInfo,
    ): Single<FinishWebOrderState> {
        val checkInData = getCheckInData(orderId)
        return orderRepository.checkIn(checkInData)
            .doOnError {
                onLoadPaymentDataError(
                    organizationId,
                    it
                )
            }
            .mapSingle(
                {
                    // On success, the order elements returned by checkIn become CheckParams for
                    // this order.
                    FinishWebOrderState.OrderCreated(
                        mapToCheckParams(
                            elements = it,
                            data = checkInData,
                            organizationId = organizationId,
                        )
                    )
                },
                {
                    FinishWebOrderState.OrderError(it)
                }
            )

    }
    /**
     * These tracker and logging hooks are empty here, and subclasses may override them.
     */
    override fun startPaymentTracker(organizationId: String) {}

    override fun onLoadPaymentDataError(organizationId: String, it: Throwable) {}

    override fun stopWithErrorPaymentTracker(organizationId: String, actionError: Throwable) {}

    override fun stopWithErrorOpenMenuTracker(organizationId: String, actionError: Throwable) {}

    override fun finishOpenMenuTracker(organizationId: String) {}

    override fun logExitWebOrderScreen(orgId: String) {}

    override fun logFinalError(error: Throwable, organizationId: String) {}

    override fun sendWebAnalyticsEvent(analyticEvent: AnalyticEvent) {
        analytics.track(analyticEvent)
    }
}
