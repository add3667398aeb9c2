/*
 * Feed item wrapping one MarketingCampaignWithPlace, typed as NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.campaigns.MarketingCampaignWithPlace

data class MarketingCampaignFeedItem(val marketingCampaign: MarketingCampaignWithPlace) :
    NotVerticalListFeedItem
