/*
 * Dagger module that keeps the coupon screen data given to its constructor and builds the coupon
 * presenter from it, plus a resource manager and a router resolved from the graph.
 */
package ru.evnovel.guestapp.di.component.app.device.user.coupon

import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.di.scope.device.user.CouponScope
import ru.evnovel.guestapp.presentation.router.coupon.CouponRouter
import ru.evnovel.guestapp.ui.features.coupon.CouponPresenter
import ru.evnovel.guestapp.ui.features.coupon.CouponScreenData
import resources.ResourceManager

@Module
class CouponModule(
    private val couponScreenData: CouponScreenData
) {

    /**
     * Dagger keys this binding by its return type, CouponPresenter, and by CouponScope, not by the
     * method name, so one presenter is built per scoped component instance.
     */
    @Provides
    @CouponScope
    fun provideAbonementPresenter(
        resourceManager: ResourceManager,
        router: CouponRouter
    ): CouponPresenter {
        return CouponPresenter(
            couponScreenData = couponScreenData,
            resourceManager = resourceManager,
            router = router
        )
    }
}
