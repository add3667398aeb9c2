/*
 * Delivery web order flow that reuses the base initWebOrder but needs no check-in step.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import analytics.Analytics
import com.redmadrobot.plazius.model.app.CurrencyInfo
import io.reactivex.Single
import app.repository2.OrderPaymentRepository

class DeliveryUseCase(
    goodsUrlsUseCase: GoodsUrlsUseCase,
    orderRepository: OrderPaymentRepository,
    analytics: Analytics
) : BaseWebOrderUseCase(goodsUrlsUseCase, orderRepository, analytics) {

    override val webOrderSection = WebOrderSection.DELIVERY

    /**
     * Returns OrderSubmitted at once without calling checkIn, so getCheckInData and getOrderType,
     * which throw for DELIVERY, are never reached.
     */
    override fun loadPaymentData(
        orderId: String,
        organizationId: String,
        defaultCurrency: CurrencyInfo,
    ): Single<FinishWebOrderState> = Single.just(FinishWebOrderState.OrderSubmitted)

}
