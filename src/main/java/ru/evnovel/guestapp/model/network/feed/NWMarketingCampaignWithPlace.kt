package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.network.campaign.NWShortMarketingCampaign

/**
 * A feed campaign together with the place that runs it; all fields default to null.
 */
data class NWMarketingCampaignWithPlace(
    @c_2("id")
    val id: String? = null,

    @c_2("campaign")
    val campaign: NWShortMarketingCampaign? = null,

    @c_2("restaurant")
    val restaurant: NWShortPlace? = null
)
