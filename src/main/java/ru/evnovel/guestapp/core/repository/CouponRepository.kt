/*
 * Contract for loading a user's coupons, as a Single that emits one list or an error.
 */
package ru.evnovel.guestapp.core.repository

import io.reactivex.Single
import ru.evnovel.guestapp.core.model.Coupon

interface CouponRepository {
    fun getCoupons(userId: String): Single<List<Coupon>>
}
