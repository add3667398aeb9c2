/*
 * Titled feed item holding a list of MarketingCampaignWithPlace values, typed
 * NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.campaigns.MarketingCampaignWithPlace

data class MarketingCampaignsListFeedItem(
    val title: String,
    val marketingCampaigns: List<MarketingCampaignWithPlace>
) : NotVerticalListFeedItem
