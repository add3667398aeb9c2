package ru.evnovel.guestapp.model

import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** The row of a place's card that leads to all of the place's [campaigns]. */
data class AllCampaignsItem(val campaigns: List<MarketingCampaign>) : DisplayableItem
