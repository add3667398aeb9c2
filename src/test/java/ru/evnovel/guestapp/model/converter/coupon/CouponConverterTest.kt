package ru.evnovel.guestapp.model.converter.coupon

import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.network.coupon.NWCoupon
import ru.evnovel.guestapp.model.network.coupon.NWCouponExpirations

class CouponConverterTest {

    private val date = EvnovelDateTime(DateTime(2030, 1, 1, 0, 0))

    @Test
    fun `null coupons and null expirations are skipped`() {
        val coupons = CouponConverter.fromNetwork(listOf(
            null,
            NWCoupon("c1", "Coupon", "About", 1500, listOf(null, NWCouponExpirations(date, 500)))
        ))
        val coupon = coupons.single()
        assertEquals(1500, coupon.balance)
        assertEquals(500, coupon.expirations.single().amount)
        assertEquals(date, coupon.expirations.single().date)
        assertEquals(emptyList<Any>(), CouponConverter.fromNetwork(null))
    }

    @Test(expected = XException.ConvertException::class)
    fun `a coupon without expirations fails`() {
        CouponConverter.fromNetwork(listOf(NWCoupon("c1", "Coupon", "About", 1500)))
    }
}
