package ru.evnovel.guestapp.network.api

import com.redmadrobot.plazius.model.network.base.NWDataResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.evnovel.guestapp.model.network.NWOrganizationsData
import ru.evnovel.guestapp.model.network.coupon.NWCoupon

/**
 * Coupons: the guest's coupons at a place and the places a coupon can be used at.
 */
interface CouponApi {

    /** The signed-in guest's coupons at one place (the guest comes from the session headers). */
    @GET("coupons/my")
    fun getMyCouponsByOrganization(@Query("organizationId") placeId: String): Single<NWDataResponse<List<NWCoupon?>?>>

    @GET("coupons/{couponId}/organizations")
    fun getOrganizationsByCoupon(
        @Path("couponId") couponId: String,
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Single<NWDataResponse<NWOrganizationsData>>
}
