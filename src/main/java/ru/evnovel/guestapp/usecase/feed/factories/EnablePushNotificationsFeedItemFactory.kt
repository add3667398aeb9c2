/*
 * Offers the notifications tile for an "enable_notifications" template entry only while the app
 * feed state says notifications are off; the entry and the feed data are not read.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.usecase.feed.items.EnablePushNotificationsFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the "enable push notifications" tile when notifications are off.
 */
object EnablePushNotificationsFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "enable_notifications"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // When notifications are on, the null result means this entry adds no block; otherwise the
        // one shared tile object is returned.
        return if (appFeedState.isNotificationsEnabled) null else EnablePushNotificationsFeedItem
    }

}
