package ru.evnovel.guestapp.network.api

import com.redmadrobot.plazius.model.network.base.NWDataResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.evnovel.guestapp.model.network.NWOrganizationsData
import ru.evnovel.guestapp.model.network.campaign.NWGift

/**
 * Gifts: the guest's gifts at a place and the places a gift can be received at.
 */
interface GiftApi {

    /** The signed-in guest's gifts at one place (the guest comes from the session headers). */
    @GET("gifts/my")
    fun getMyGiftsByOrganization(@Query("organizationId") placeId: String): Single<NWDataResponse<List<NWGift?>?>>

    @GET("gifts/{id}/organizations")
    fun getOrganizationsByGift(
        @Path("id") id: Long,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Single<NWDataResponse<NWOrganizationsData>>
}
