/*
 * Titled list of ShortPlace values that implements PersonalFeedItem directly.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.place.ShortPlace

data class PlacesListFeedItem(
    val title: String,
    val shortPlaces: List<ShortPlace>
) : PersonalFeedItem {
    /**
     * Reports one vertical element per place, so five places give 5.
     */
    override fun getVerticalElementsCount(): Int = shortPlaces.size
}
