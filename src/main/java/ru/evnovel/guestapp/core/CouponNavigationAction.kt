package ru.evnovel.guestapp.core

import ru.evnovel.guestapp.dto.map.MapParams

/**
 * Where the coupon screen leads.
 */
sealed class CouponNavigationAction {

    /** The places where the coupon is valid. */
    class SwitchToPlacesAction(val params: MapParams) : CouponNavigationAction()
}
