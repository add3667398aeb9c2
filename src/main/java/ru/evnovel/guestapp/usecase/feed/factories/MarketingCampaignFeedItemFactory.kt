/*
 * Picks one campaign for a "campaign" template entry by looking its ids up in the personal feed's
 * campaigns.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import ru.evnovel.guestapp.usecase.feed.items.MarketingCampaignFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds a single campaign card from the first campaign of the entry found in the feed.
 */
object MarketingCampaignFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "campaign"
    override val isExclusive: Boolean = false

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // The first id, in template order, that maps to a campaign wins, so ids [x, a, b] with no
        // x in the feed give a card for a; null ids or no match return null.
        return feedTemplateItem.itemIds.orEmpty()
            .firstNotNullOfOrNull { personalFeed.campaigns[it] }
            ?.let(::MarketingCampaignFeedItem)
    }

}
