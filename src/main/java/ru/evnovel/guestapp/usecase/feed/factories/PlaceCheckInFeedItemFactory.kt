package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.usecase.feed.items.PlaceCheckInFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the check-in block for the place the template entry names.
 */
object PlaceCheckInFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "checkin_place"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // The first place of the entry found in the feed is the one offered for check-in.
        return feedTemplateItem.itemIds.orEmpty()
            .firstNotNullOfOrNull { personalFeed.places[it] }
            ?.let(::PlaceCheckInFeedItem)
    }

}
