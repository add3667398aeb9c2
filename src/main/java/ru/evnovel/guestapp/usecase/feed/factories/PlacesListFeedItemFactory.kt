/*
 * Resolves the ids of a "restaurants" template entry against the personal feed's places into one
 * titled list; unlike the nearby band, it does not need the user's coordinates.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import common.nullIfEmpty
import ru.evnovel.guestapp.usecase.feed.items.PlacesListFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds a vertical list of the places the template entry names.
 */
object PlacesListFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "restaurants"
    override val isExclusive: Boolean = false

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Missing ids are dropped and order is kept, so ids [p1, x, p2] give [p1, p2]; a null
        // title becomes "" and no match gives null.
        return feedTemplateItem.itemIds.orEmpty()
            .mapNotNull { personalFeed.places[it] }
            .nullIfEmpty()
            ?.let { PlacesListFeedItem(feedTemplateItem.title.orEmpty(), it) }
    }

}
