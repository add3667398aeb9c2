package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.network.NWOrganizationInfo
import ru.evnovel.guestapp.model.network.NWNetwork

/**
 * A marketing campaign with the place that runs it.
 */
data class NWMarketingCampaignWithOrganization(
    @c_2("campaign")
    val campaign: NWMarketingCampaign? = null,
    @c_2("organization")
    val organization: NWOrganizationInfo? = null,
    @c_2("network")
    val network: NWNetwork? = null
)
