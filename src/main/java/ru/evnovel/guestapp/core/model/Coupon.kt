package ru.evnovel.guestapp.core.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * A money coupon; its balance (in minor units) burns in parts, each part by its own date listed in
 * expirations.
 * Parcelable because CouponScreenData carries it as a parcel.
 */
@Parcelize
data class Coupon(
    val id: String,
    val name: String,
    val description: String,
    val balance: Int,
    val expirations: List<CouponsExpiration>
) : Serializable, Parcelable
