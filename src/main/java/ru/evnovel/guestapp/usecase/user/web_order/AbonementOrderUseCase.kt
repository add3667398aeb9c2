/*
 * Abonement web order flow: it only sets the section, so the base class checks in an
 * AbonementOrder typed OrderType.ABONEMENT.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import analytics.Analytics
import app.repository2.OrderPaymentRepository

class AbonementOrderUseCase(
    goodsUrlsUseCase: GoodsUrlsUseCase,
    orderRepository: OrderPaymentRepository,
    analytics: Analytics
) : BaseWebOrderUseCase(goodsUrlsUseCase, orderRepository, analytics) {

    override val webOrderSection = WebOrderSection.ABONEMENT
}
