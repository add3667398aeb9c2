package ru.evnovel.guestapp.network.api

import com.redmadrobot.plazius.model.network.base.NWDataResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.evnovel.guestapp.model.network.NWOrganizationsData
import ru.evnovel.guestapp.model.network.abonement.NWAbonementsData

/**
 * Abonements: the guest's abonements at a place and the places an abonement is valid at.
 */
interface AbonementApi {

    /** The signed-in guest's abonements at one place (the guest comes from the session headers). */
    @GET("abonements/my")
    fun getMyAbonementsByOrganization(@Query("organizationId") placeId: String): Single<NWDataResponse<NWAbonementsData>>

    @GET("abonements/{id}/organizations")
    fun getOrganizationsByAbonement(
        @Path("id") id: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Single<NWDataResponse<NWOrganizationsData>>
}
