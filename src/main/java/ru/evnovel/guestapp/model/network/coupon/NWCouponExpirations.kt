package ru.evnovel.guestapp.model.network.coupon

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * One expiring part of a coupon's balance; amount is in minor units.
 */
data class NWCouponExpirations(
    @c_2("date")
    val date: EvnovelDateTime? = null,

    @c_2("amount")
    val amount: Long? = null
)
