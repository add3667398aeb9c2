package ru.evnovel.guestapp.ui.features.coupon

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * The coupon screen: its title, validity dates and how-it-works text. The content is set once and
 * kept for a re-created view.
 */
interface CouponView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCoupon(title: String, expirationDates: String, howToWork: String)
}
