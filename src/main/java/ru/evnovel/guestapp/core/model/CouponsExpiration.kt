package ru.evnovel.guestapp.core.model

import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

/** The part of a coupon's balance (amount, in minor units) that expires on date. */
data class CouponsExpiration(
    val date: EvnovelDateTime,
    val amount: Int
) : Serializable
