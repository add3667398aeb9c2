package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds the feed block for one type of template entry.
 */
abstract class PersonalFeedItemsFactory {

    /** The template entry type this factory builds, e.g. "filter_services". */
    abstract val feedItemType: String

    /** An exclusive factory adds at most one block of its type to the feed. */
    abstract val isExclusive: Boolean

    /**
     * The block for [feedTemplateItem], or null when the feed holds nothing to show in it.
     */
    abstract fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem?
}
