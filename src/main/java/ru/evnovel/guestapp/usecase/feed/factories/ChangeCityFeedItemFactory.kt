/*
 * Turns a "change_city" template entry into a tile for the city held in the app feed state;
 * neither the entry nor the personal feed is read.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.usecase.feed.items.ChangeCityFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the tile that shows the current city and offers to change it.
 */
object ChangeCityFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "change_city"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Never null, so each entry of this type yields a tile whatever the feed holds.
        return ChangeCityFeedItem(appFeedState.city)
    }

}
