/*
 * Place contract: it loads a full Place by PlaceId and toggles a short place in the favourites.
 */
package ru.evnovel.guestapp.repository.place

import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.model.place.ShortPlace

interface PlaceRepository {

    fun getPlace(placeId: PlaceId): Single<Place>

    fun toggleFavorites(place: ShortPlace): Completable
}
