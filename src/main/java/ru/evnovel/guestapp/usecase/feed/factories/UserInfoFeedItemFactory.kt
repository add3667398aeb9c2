/*
 * Answers a "user_info" template entry with a block built only from the current city's name in the
 * app feed state; neither the entry nor the personal feed is read.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.usecase.feed.items.UserInfoFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the greeting block with the name of the user's current city.
 */
object UserInfoFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "user_info"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Never null, so every such entry gets a block.
        return UserInfoFeedItem(appFeedState.city.name)
    }

}
