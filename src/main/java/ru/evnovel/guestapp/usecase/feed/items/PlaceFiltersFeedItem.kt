/*
 * Titled feed item holding a list of ContentFilter values, typed NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.feed.ContentFilter

data class PlaceFiltersFeedItem(
    val title: String,
    val filters: List<ContentFilter>
) : NotVerticalListFeedItem
