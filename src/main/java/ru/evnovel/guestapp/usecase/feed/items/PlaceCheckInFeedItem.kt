/*
 * Feed item wrapping a single ShortPlace, typed NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.place.ShortPlace

data class PlaceCheckInFeedItem(
    val shortPlace: ShortPlace
) : NotVerticalListFeedItem
