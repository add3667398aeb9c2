/*
 * Serves the personal feed from the server and hands favourite checks and toggling to the
 * favourite places repository. For a place, the favourite state is keyed by its idAfisha.
 */
package ru.evnovel.guestapp.business_logic.feed

import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.converter.feed.PersonalFeedConverter
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.FeedRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository

class FeedDataRepository(
    private val api: ApiHolder<Api>,
    private val favoritePlacesRepository: FavoritePlacesRepository
) : FeedRepository {

    /**
     * lat and lon may be null, and they are passed to the request unchanged.
     */
    override fun getPersonalFeed(lat: Double?, lon: Double?, cityId: Int): Single<PersonalFeed> =
        api.provide()
            .getPersonalFeed(lat, lon, cityId)
            .map { response -> PersonalFeedConverter.fromNetwork(response.data) }

    override fun isFavorite(id: Long): Boolean = favoritePlacesRepository.isFavorite(id)

    /**
     * The favourite state is read when this Completable is built, not when it is subscribed: a
     * place already in favourites is removed, and any other place is added.
     */
    override fun toggleFavorites(place: ShortPlace): Completable =
        if (favoritePlacesRepository.isFavorite(place.idAfisha)) {
            // ignoreElement drops the removal's result, so both branches give a Completable.
            favoritePlacesRepository.removeFromFavorites(place.idAfisha).ignoreElement()
        } else {
            favoritePlacesRepository.addToFavorites(place)
        }
}
