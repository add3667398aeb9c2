/*
 * Drives the coupon screen from the CouponScreenData it receives. On the first view attach it maps
 * the coupon to a ShowCoupon action and renders it through viewState. switchToPlaces asks the
 * router to open the places linked to this coupon.
 */
package ru.evnovel.guestapp.ui.features.coupon

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.CouponNavigationAction
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.presentation.router.coupon.CouponRouter

@InjectViewState
class CouponPresenter internal constructor(
    private val couponScreenData: CouponScreenData,
    private val resourceManager: ResourceManager,
    private val router: CouponRouter
) : BasePresenter<CouponView>() {

    /**
     * The `when` is an expression over a sealed class, so it must be exhaustive. A new
     * CouponScreenAction subclass will not compile until it gets a branch here.
     */
    private fun processAction(action: CouponScreenAction) = when (action) {
        is CouponScreenAction.ShowCoupon -> viewState.showCoupon(
            title = action.title,
            expirationDates = action.expirationDates,
            howToWork = action.howToWork
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // onFirstViewAttach runs once per presenter instance, so the coupon text is built a single
        // time.
        processAction(couponScreenData.coupon.toCouponScreenAction(resourceManager))
    }

    fun switchToPlaces() {
        // The places screen receives a localized title and the coupon's id to look up its places.
        router.navigate(
            CouponNavigationAction.SwitchToPlacesAction(
                MapParams.CouponPlacesParams(
                    resourceManager.getString(R.string.coupon_places),
                    couponScreenData.coupon.id
                )
            )
        )
    }
}
