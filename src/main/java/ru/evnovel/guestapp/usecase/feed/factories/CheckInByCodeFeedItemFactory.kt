/*
 * Answers a "checkin_by_code" template entry with one shared tile object, reading neither the
 * entry, the feed nor the app state.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.usecase.feed.items.CheckInByCodeFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the check-in-by-code tile; it needs no data of the feed.
 */
object CheckInByCodeFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "checkin_by_code"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // The same object comes back on every call and is never null, so every such entry gets the
        // tile.
        return CheckInByCodeFeedItem
    }

}
