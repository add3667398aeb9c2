/*
 * Loads a full Place by either of two id kinds, caches the converted result and overlays the
 * favorite flag from FavoritePlacesRepository. Toggling a favorite hands the add or remove to that
 * same repository.
 */
package ru.evnovel.guestapp.business_logic.place

import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Completable
import io.reactivex.Single
import app.repository.BaseAuthRepository
import app.auth.AuthHolder
import ru.evnovel.guestapp.model.converter.PlaceConverter
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.repository.place.PlaceRepository
import ru.evnovel.guestapp.storage.DataCache

class PlaceDataRepository constructor(
    private val cache: DataCache<PlaceId, Place>,
    private val api: ApiHolder<Api>,
    private val favoritePlacesRepository: FavoritePlacesRepository,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), PlaceRepository {

    /**
     * The cache receives the place before isFavorite is set, because the copy happens in the outer
     * map, which runs after doOnSuccess.
     */
    override fun getPlace(placeId: PlaceId): Single<Place> =
        makeAuthRequestSingle {
            // Afisha ids go to getPlaceByAfishaId and Evnovel ids go to getPlaceByEvnovelId.
            val placeRequest = when (placeId) {
                is PlaceId.Afisha -> api.provide().getPlaceByAfishaId(placeId.id)
                is PlaceId.Evnovel -> api.provide().getPlaceByEvnovelId(placeId.id)
            }
            placeRequest.map {
                PlaceConverter.fromNetwork(it.data)
            }.doOnSuccess {
                // The cache key is the requested placeId, so one place fetched by both id kinds is
                // stored under two keys.
                cache.put(placeId, it)
            }
        }.map {
            // The favorite flag is always looked up by idAfisha, whichever id kind was requested.
            it.copy(isFavorite = favoritePlacesRepository.isFavorite(it.idAfisha))
        }

    /**
     * isFavorite is checked when this method is called, not when the Completable is subscribed.
     */
    override fun toggleFavorites(place: ShortPlace): Completable =
        if (favoritePlacesRepository.isFavorite(place.idAfisha)) {
            // ignoreElement drops the result of removeFromFavorites, so both branches return a
            // Completable.
            favoritePlacesRepository.removeFromFavorites(place.idAfisha).ignoreElement()
        } else {
            favoritePlacesRepository.addToFavorites(place)
        }
}
