/*
 * Models what the coupon screen can be told to render, currently a single ShowCoupon case. The
 * extension maps a Coupon's name, formatted expirations and description onto its fields.
 */
package ru.evnovel.guestapp.ui.features.coupon

import resources.ResourceManager
import ru.evnovel.guestapp.core.model.Coupon

sealed class CouponScreenAction {
    class ShowCoupon(
        val title: String,
        val expirationDates: String,
        val howToWork: String
    ) : CouponScreenAction()
}

fun Coupon.toCouponScreenAction(resourceManager: ResourceManager): CouponScreenAction.ShowCoupon = CouponScreenAction.ShowCoupon(
    title = name,
    expirationDates = CouponDataProducer.produceExpirationDates(this, resourceManager),
    howToWork = description
)
