package ru.evnovel.guestapp.network.api

import com.redmadrobot.plazius.model.network.base.NWDataResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.evnovel.guestapp.model.network.NWOrganizationsData

/**
 * Coupons: the places a coupon can be used at.
 */
interface CouponApi {

    @GET("coupons/{couponId}/organizations")
    fun getOrganizationsByCoupon(
        @Path("couponId") couponId: String,
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Single<NWDataResponse<NWOrganizationsData>>
}
