package ru.evnovel.guestapp.model.converter

import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * Converts the guest's favourites list from its server form. Like [ShortPlaceConverter], one place
 * that fails to convert fails the whole list.
 */
object FavoritesConverter {

    fun fromNetwork(source: List<NWShortPlace>?): List<FavoritePlace> =
        ShortPlaceConverter.fromNetwork(source).map { FavoritePlace(it) }

    /** One entry of the guest's favourites: the place. */
    data class FavoritePlace(val place: ShortPlace)
}
