/*
 * Supplies the vitrina variant of the shared web-order flow. It hands its dependencies straight to
 * BaseWebOrderUseCase and only sets the section to VITRINA.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import app.repository2.OrderPaymentRepository
import analytics.Analytics

class VitrinaOrderUseCase(
    goodsUrlsUseCase: GoodsUrlsUseCase,
    orderRepository: OrderPaymentRepository,
    analytics: Analytics
) : BaseWebOrderUseCase(
    orderRepository = orderRepository,
    analytics = analytics,
    goodsUrlsUseCase = goodsUrlsUseCase
) {

    override val webOrderSection = WebOrderSection.VITRINA

}
