/*
 * Contract for the place screen: a stream of place states, a loyalty stream looked up by
 * organization id, and a one-shot favorite toggle.
 */
package ru.evnovel.guestapp.usecase.place

import io.reactivex.Observable
import io.reactivex.Single
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.model.place.ShortPlace

interface PlaceScreenUseCase {
    fun getPlaceData(
            placeId: PlaceId,
            clickSource: String,
            compilationId: String?
    ): Observable<PlaceScreenState>

    fun getLoyaltyData(organizationId: String): Observable<LoyaltyState>
    fun toggleFavorite(place: ShortPlace): Single<PlaceFavoriteState>
}
