/*
 * Resolves the ids of a "compilations" template entry against the personal feed's compilations and
 * wraps those found, with the entry's title, in one band.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import common.nullIfEmpty
import ru.evnovel.guestapp.usecase.feed.items.CompilationsListFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds a horizontal band of the compilations the template entry names.
 */
object CompilationsListFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "compilations"
    override val isExclusive: Boolean = false

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Order follows the ids and unknown ids are skipped, so ids [a, x, b] with no x give [a,
        // b]; a null title becomes "", and no found compilation means no band.
        return feedTemplateItem.itemIds.orEmpty()
            .mapNotNull { personalFeed.compilations[it] }
            .nullIfEmpty()
            ?.let { CompilationsListFeedItem(feedTemplateItem.title.orEmpty(), it) }
    }

}
