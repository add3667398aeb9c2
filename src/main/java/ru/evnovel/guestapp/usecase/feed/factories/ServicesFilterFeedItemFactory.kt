/*
 * Builds the services filter feed item by looking up each of the template item's ids in the
 * personal feed's filters map and wrapping the found filters in one ServicesFilterFeedItem. The
 * appFeedState argument is not read here.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import common.nullIfEmpty
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem
import ru.evnovel.guestapp.usecase.feed.items.ServicesFilterFeedItem

object ServicesFilterFeedItemFactory : PersonalFeedItemsFactory() {

    override val feedItemType: String = "filter_services"
    override val isExclusive: Boolean = true

    override fun buildFeedItems(
        feedTemplateItem: FeedTemplateItem,
        personalFeed: PersonalFeed,
        appFeedState: AppFeedState
    ): PersonalFeedItem? {
        // Ids with no entry in filters are dropped, and the remaining filters keep the
        // order of ids.
        val serviceFilters = feedTemplateItem.itemIds
            ?.mapNotNull { personalFeed.filters[it] }
            ?.nullIfEmpty()

        // If itemIds is null, or nullIfEmpty yields null, no item is built and null is returned.
        return serviceFilters?.let(::ServicesFilterFeedItem)
    }

}
