/*
 * Immutable feed item that carries a list of content filters.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.feed.ContentFilter

data class ServicesFilterFeedItem(val filters: List<ContentFilter>) : NotVerticalListFeedItem
