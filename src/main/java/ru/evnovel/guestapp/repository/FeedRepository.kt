package ru.evnovel.guestapp.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * The personal feed of the signed-in user and the favourite marks of the places it shows.
 */
interface FeedRepository {

    /**
     * The feed for the city; the coordinates, when known, order the places by distance.
     */
    fun getPersonalFeed(lat: Double?, lon: Double?, cityId: Int): Single<PersonalFeed>

    fun isFavorite(id: Long): Boolean

    /**
     * Adds the place to the favourites, or removes it when it is there already.
     */
    fun toggleFavorites(place: ShortPlace): Completable
}
