/*
 * Picks one compilation for a "compilation" template entry by looking its ids up in the personal
 * feed's compilations.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.usecase.feed.items.CompilationFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds a single compilation card from the first compilation of the entry found in the feed.
 */
object CompilationFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "compilation"
    override val isExclusive: Boolean = false

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Ids are tried in template order and the first found wins: for ids [a, b, c] with only b
        // and c in the feed, the card shows b; null ids or no match give null.
        return feedTemplateItem.itemIds.orEmpty()
            .firstNotNullOfOrNull { personalFeed.compilations[it] }
            ?.let(::CompilationFeedItem)
    }

}
