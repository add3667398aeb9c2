package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.network.campaign.NWShortMarketingCampaign

/**
 * A feed campaign together with the place that runs it; all fields default to null.
 */
data class NWMarketingCampaignWithPlace(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("campaign")
    val campaign: NWShortMarketingCampaign? = null,

    @SerializedName("restaurant")
    val restaurant: NWShortPlace? = null
)
