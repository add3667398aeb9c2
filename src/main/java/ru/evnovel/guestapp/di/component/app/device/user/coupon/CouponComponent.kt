/*
 * Declares the CouponScope subcomponent of a coupon screen. Its builder takes a CouponModule, and
 * the component injects a CouponActivity.
 */
package ru.evnovel.guestapp.di.component.app.device.user.coupon

import dagger.Subcomponent
import ru.evnovel.guestapp.di.scope.device.user.CouponScope
import ru.evnovel.guestapp.ui.features.coupon.CouponActivity

/**
 * Graph of one coupon screen; CouponModule holds its screen data.
 */
@CouponScope
@Subcomponent(modules = [CouponModule::class])
interface CouponComponent {

    /**
     * Any CouponScope binding is created once per built component.
     */
    fun inject(activity: CouponActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): CouponComponent

        fun couponModule(module: CouponModule): Builder
    }
}
