package ru.evnovel.guestapp.model.converter.coupon

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.model.network.coupon.NWCoupon

/**
 * This class provides some function to convert network model to application model.
 */
object CouponConverter {

    /**
     * This function convert nullable data model [NWCoupon] to non-nullable data [Coupon].
     */
    private fun convert(coupon: NWCoupon): Coupon = Coupon(
        id = coupon.id.getOrDie("NWCoupon.id"),
        name = coupon.name.getOrDie("NWCoupon.name"),
        description = coupon.description.getOrDie("NWCoupon.description"),
        balance = coupon.balance.getOrDie("NWCoupon.balance").toInt(),
        expirations = CouponExpirationConverter.fromNetwork(
            coupon.expirations.getOrDie("NWCoupon.expirations")
        )
    )

    /**
     * This function convert list of nullable data model [NWCoupon] to list of non-nullable data [Coupon].
     */
    fun fromNetwork(list: List<NWCoupon?>?): List<Coupon> =
        list?.mapNotNull { element -> element?.let { convert(it) } }.orEmpty()
}
