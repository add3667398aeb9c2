/*
 * Contract returning the short places linked to an id. Each call also takes coordinates;
 * getGiftPlaces alone takes a Long id, and the others take a String.
 */
package ru.evnovel.guestapp.repository.place

import com.redmadrobot.plazius.model.app.Coordinates
import io.reactivex.Single
import ru.evnovel.guestapp.model.place.ShortPlace

interface NetworkCampaignPlacesRepository {

    fun getAbonementPlaces(id: String, coordinates: Coordinates): Single<List<ShortPlace>>

    fun getCampaignPlaces(id: String, coordinates: Coordinates): Single<List<ShortPlace>>

    fun getCouponPlaces(id: String, coordinates: Coordinates): Single<List<ShortPlace>>

    fun getGiftPlaces(id: Long, coordinates: Coordinates): Single<List<ShortPlace>>

    fun getBribeRia(id: String, coordinates: Coordinates): Single<List<ShortPlace>>
}
