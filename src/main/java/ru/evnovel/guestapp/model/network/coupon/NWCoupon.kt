package ru.evnovel.guestapp.model.network.coupon

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null; CouponConverter requires each of them. balance is in minor units.
 */
data class NWCoupon(
    @c_2("id")
    val id: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("balance")
    val balance: Long? = null,

    @c_2("expirations")
    val expirations: List<NWCouponExpirations?>? = null
)
