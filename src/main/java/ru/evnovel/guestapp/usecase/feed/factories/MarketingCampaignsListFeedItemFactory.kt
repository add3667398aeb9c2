/*
 * Collects the campaigns a "campaigns" template entry names from the personal feed into one band
 * titled by the entry.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import common.nullIfEmpty
import ru.evnovel.guestapp.usecase.feed.items.MarketingCampaignsListFeedItem
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

/**
 * Builds a horizontal band of the marketing campaigns the template entry names.
 */
object MarketingCampaignsListFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "campaigns"
    override val isExclusive: Boolean = false

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Found campaigns keep the template order and missing ids are dropped, e.g. ids [a, x, b]
        // give [a, b]; a null title becomes "", and with nothing found no band is built.
        return feedTemplateItem.itemIds.orEmpty()
            .mapNotNull { personalFeed.campaigns[it] }
            .nullIfEmpty()
            ?.let { MarketingCampaignsListFeedItem(feedTemplateItem.title.orEmpty(), it) }
    }

}
