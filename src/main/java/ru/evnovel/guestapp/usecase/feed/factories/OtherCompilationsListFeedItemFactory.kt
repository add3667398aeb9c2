/*
 * Collects the compilations an "other_compilations" template entry names from the personal feed
 * into one titled list; the lookup is the same as for the compilations band, only the block built
 * differs.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import common.nullIfEmpty
import ru.evnovel.guestapp.usecase.feed.items.OtherCompilationsListFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds a vertical list of compilations under a title.
 */
object OtherCompilationsListFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "other_compilations"
    override val isExclusive: Boolean = false

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Template order is kept and unknown ids are skipped, so ids [a, x] give [a]; a null title
        // becomes "", and no found compilation means no list.
        return feedTemplateItem.itemIds.orEmpty()
            .mapNotNull { personalFeed.compilations[it] }
            .nullIfEmpty()
            ?.let { OtherCompilationsListFeedItem(feedTemplateItem.title.orEmpty(), it) }
    }

}
