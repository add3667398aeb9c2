/*
 * Wraps a campaign feed item as a recycler DisplayableItem, marking it as a small card.
 */
package ru.evnovel.guestapp.model.campaigns

import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

data class SmallCardItem(val itemData: MarketingCampaignFeedDisplayableItem) : DisplayableItem
