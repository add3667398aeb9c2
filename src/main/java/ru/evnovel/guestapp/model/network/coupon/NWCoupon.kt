package ru.evnovel.guestapp.model.network.coupon

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null; CouponConverter requires each of them. balance is in minor units.
 */
data class NWCoupon(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("balance")
    val balance: Long? = null,

    @SerializedName("expirations")
    val expirations: List<NWCouponExpirations?>? = null
)
