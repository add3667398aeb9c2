package ru.evnovel.guestapp.network.api

import com.redmadrobot.plazius.model.network.base.NWDataResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.evnovel.guestapp.model.network.NWOrganizationsData

/**
 * Gifts: the places a gift can be received at.
 */
interface GiftApi {

    @GET("gifts/{id}/organizations")
    fun getOrganizationsByGift(
        @Path("id") id: Long,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Single<NWDataResponse<NWOrganizationsData>>
}
