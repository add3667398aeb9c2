/*
 * Titled feed item listing ShortPlace values, typed NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.place.ShortPlace

data class NearbyPlacesListFeedItem(
    val title: String,
    val shortPlaces: List<ShortPlace>
) : NotVerticalListFeedItem
