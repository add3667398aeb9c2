/*
 * Loads a place's coupons in two forms: an Either-wrapped Single that turns failure into a Left
 * value, or a plain Observable for stream-based callers.
 */
package ru.evnovel.guestapp.usecase.place

import app.rx.mapSingle
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.reactivex.Observable
import io.reactivex.Single
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.repository.CouponRepository

class PlaceCouponUseCase(
    private val couponRepository: CouponRepository
) {

    fun getCoupons(placeId: String): Single<Either<Throwable, List<Coupon>>> {
        return couponRepository
            .getCoupons(placeId)
            .mapSingle({ it.right() }, { it.left() })
    }

    fun getCouponsObservable(placeId: String): Observable<List<Coupon>> {
        // Converts the same repository Single, so it emits one list and then completes, and any
        // error stays a stream error instead of a Left.
        return couponRepository
            .getCoupons(placeId).toObservable()
    }

}
