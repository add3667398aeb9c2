/*
 * Favourite places contract: a synchronous check, plus reactive load, add and remove calls.
 */
package ru.evnovel.guestapp.repository.favorites

import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.place.ShortPlace

interface FavoritePlacesRepository {

    fun getFavorites(lat: Double? = null, lon: Double? = null, cityId: Int? = null): Single<List<ShortPlace>>

    fun isFavorite(id: Long): Boolean

    /**
     * Unlike in getFavorites, cityId has no default here and must be passed, though it may be
     * null.
     */
    fun loadFavorites(lat: Double? = null, lon: Double? = null, cityId: Int?): Completable

    fun addToFavorites(place: ShortPlace): Completable

    fun removeFromFavorites(id: Long): Single<List<ShortPlace>>
}
