package ru.evnovel.guestapp.usecase.feed.factories

import com.redmadrobot.plazius.model.app.LocationPermissionType
import ru.evnovel.guestapp.usecase.feed.items.EnableGeolocationFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the "enable geolocation" tile when the app cannot use the location.
 */
object EnableGeolocationFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "enable_geolocation"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Shown only while the app lacks the permission or the device's location is off.
        return if (appFeedState.locationPermissionType != LocationPermissionType.ALL) {
            EnableGeolocationFeedItem
        } else {
            null
        }
    }

}
