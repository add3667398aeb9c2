package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWOrganizationInfo
import ru.evnovel.guestapp.model.network.NWNetwork

/**
 * A marketing campaign with the place that runs it.
 */
data class NWMarketingCampaignWithOrganization(
    @SerializedName("campaign")
    val campaign: NWMarketingCampaign? = null,
    @SerializedName("organization")
    val organization: NWOrganizationInfo? = null,
    @SerializedName("network")
    val network: NWNetwork? = null
)
