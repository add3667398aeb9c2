/*
 * Dagger module for one web order flow. It builds the web order repository over the API and auth
 * holders, then the goods URL use case on top of that repository. Finally it builds the
 * WebOrderUseCase chosen by the held WebOrderType. None of the providers is scoped.
 */
package ru.evnovel.guestapp.di.module.device.user.weborder

import analytics.Analytics
import analytics.EventDurationTracker
import app.auth.AuthHolder
import app.repository2.OrderPaymentRepository
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.business_logic.WebOrderDataRepository
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.repository.WebOrderRepository
import ru.evnovel.guestapp.usecase.user.web_order.AbonementOrderUseCase
import ru.evnovel.guestapp.usecase.user.web_order.GoodsUrlsUseCase
import ru.evnovel.guestapp.usecase.user.web_order.PreOrderUseCase
import ru.evnovel.guestapp.usecase.user.web_order.VitrinaOrderUseCase
import ru.evnovel.guestapp.usecase.user.web_order.WebOrderUseCase

/**
 * Holds the type of one web order flow; the type picks the use case the web order screen runs.
 */
@Module
class WebOrderModule(private val webOrderType: WebOrderType) {

    @Provides
    fun provideWebOrderRepository(api: ApiHolder<Api>, authHolder: AuthHolder): WebOrderRepository =
        WebOrderDataRepository(api, authHolder)

    /**
     * Every order type shares this use case: each branch of provideWebOrderUseCase receives it.
     */
    @Provides
    fun provideGoodsUrlsUseCase(
        webOrderRepository: WebOrderRepository,
        resourceManager: ResourceManager
    ): GoodsUrlsUseCase = GoodsUrlsUseCase(webOrderRepository, resourceManager)

    /**
     * Pre-order and delivery both go through the pre-order use case; the showcase (VITRINA) and
     * abonement purchases have their own.
     */
    @Provides
    fun provideWebOrderUseCase(
        goodsUrlsUseCase: GoodsUrlsUseCase,
        orderRepository: OrderPaymentRepository,
        eventDurationTracker: EventDurationTracker,
        analytics: Analytics
    ): WebOrderUseCase = when (webOrderType) {
        // The when is an expression over an enum, so adding a WebOrderType value without a branch
        // stops compilation here. For example, DELIVERY builds PreOrderUseCase, the only branch
        // that also receives the duration tracker.
        WebOrderType.PREORDER,
        WebOrderType.DELIVERY -> PreOrderUseCase(goodsUrlsUseCase, orderRepository, eventDurationTracker, analytics)
        // Showcase orders get their own use case, without the duration tracker.
        WebOrderType.VITRINA -> VitrinaOrderUseCase(goodsUrlsUseCase, orderRepository, analytics)
        // Abonement orders get their own use case, also without the duration tracker.
        WebOrderType.ABONEMENT -> AbonementOrderUseCase(goodsUrlsUseCase, orderRepository, analytics)
    }
}
