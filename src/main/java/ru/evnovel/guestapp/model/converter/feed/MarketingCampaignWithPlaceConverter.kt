package ru.evnovel.guestapp.model.converter.feed

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.campaigns.MarketingCampaignWithPlace
import ru.evnovel.guestapp.model.converter.ShortPlaceConverter
import ru.evnovel.guestapp.model.converter.campaigns.ShortMarketingCampaignsConverter
import ru.evnovel.guestapp.model.network.feed.NWMarketingCampaignWithPlace

/**
 * This class provides some function to convert network model to application model.
 */
object MarketingCampaignWithPlaceConverter {

    /**
     * This function convert nullable data model [NWMarketingCampaignWithPlace] to non-nullable data [MarketingCampaignWithPlace].
     */
    fun fromNetwork(source: NWMarketingCampaignWithPlace): MarketingCampaignWithPlace =
        MarketingCampaignWithPlace(
            id = source.id.getOrDie("NWMarketingCampaignWithPlace.id"),
            marketingCampaign = ShortMarketingCampaignsConverter.fromNetwork(source.campaign.getOrDie("NWMarketingCampaignWithPlace.campaign")),
            shortPlace = ShortPlaceConverter.fromNetwork(source.restaurant.getOrDie("NWMarketingCampaignWithPlace.restaurant"))
        )

    /**
     * This function convert list of nullable data model [NWMarketingCampaignWithPlace] to list of non-nullable data [MarketingCampaignWithPlace].
     */
    fun fromNetwork(list: List<NWMarketingCampaignWithPlace>?): List<MarketingCampaignWithPlace> =
        list?.map { fromNetwork(it) }.orEmpty()
}
