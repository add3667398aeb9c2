package ru.evnovel.guestapp.model.converter.coupon

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.core.model.CouponsExpiration
import ru.evnovel.guestapp.model.network.coupon.NWCouponExpirations

/**
 * This class provides some function to convert network model to application model.
 */
object CouponExpirationConverter {

    /**
     * This function convert nullable data model [NWCouponExpirations] to non-nullable data [CouponsExpiration].
     */
    private fun convert(expirations: NWCouponExpirations): CouponsExpiration = CouponsExpiration(
        date = expirations.date.getOrDie("NWCouponExpirations.date"),
        amount = expirations.amount.getOrDie("NWCouponExpirations.amount").toInt()
    )

    /**
     * This function convert list of nullable data model [NWCouponExpirations] to list of non-nullable data [CouponsExpiration].
     */
    fun fromNetwork(source: List<NWCouponExpirations?>): List<CouponsExpiration> =
        source.mapNotNull { it?.let { convert(it) } }
}
