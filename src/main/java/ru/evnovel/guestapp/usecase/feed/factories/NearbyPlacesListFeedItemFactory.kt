package ru.evnovel.guestapp.usecase.feed.factories

import common.nullIfEmpty
import ru.evnovel.guestapp.usecase.feed.items.NearbyPlacesListFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the horizontal band of places near the user, in the order the server sorted them.
 */
object NearbyPlacesListFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "nearby_restaurants"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Without the user's coordinates there is nothing to be near to.
        if (appFeedState.userCoordinates == null) return null
        return feedTemplateItem.itemIds.orEmpty()
            .mapNotNull { personalFeed.places[it] }
            .nullIfEmpty()
            ?.let { NearbyPlacesListFeedItem(feedTemplateItem.title.orEmpty(), it) }
    }

}
