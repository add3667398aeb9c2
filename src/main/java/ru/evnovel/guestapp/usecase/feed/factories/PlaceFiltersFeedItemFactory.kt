package ru.evnovel.guestapp.usecase.feed.factories

import common.nullIfEmpty
import ru.evnovel.guestapp.usecase.feed.items.PlaceFiltersFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds a band of place filters from the filters the template entry names.
 */
object PlaceFiltersFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "filter_places"
    override val isExclusive: Boolean = false

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Ids with no filter in the feed are dropped; a block without any filter is not shown.
        return feedTemplateItem.itemIds.orEmpty()
            .mapNotNull { personalFeed.filters[it] }
            .nullIfEmpty()
            ?.let { PlaceFiltersFeedItem(feedTemplateItem.title.orEmpty(), it) }
    }

}
