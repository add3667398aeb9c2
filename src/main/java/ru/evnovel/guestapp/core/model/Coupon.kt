package ru.evnovel.guestapp.core.model

import java.io.Serializable

/**
 * A money coupon; its balance (in minor units) burns in parts, each part by its own date listed in
 * expirations.
 */
data class Coupon(
    val id: String,
    val name: String,
    val description: String,
    val balance: Int,
    val expirations: List<CouponsExpiration>
) : Serializable
