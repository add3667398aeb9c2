package ru.evnovel.guestapp.model.network.coupon

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * One expiring part of a coupon's balance; amount is in minor units.
 */
data class NWCouponExpirations(
    @SerializedName("date")
    val date: EvnovelDateTime? = null,

    @SerializedName("amount")
    val amount: Long? = null
)
