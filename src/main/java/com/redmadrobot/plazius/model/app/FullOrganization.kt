package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import java.io.Serializable

/**
 * A place with everything its card shows for the guest: the place, the guest's wallet there (if
 * any), its campaigns and the guest's gifts there.
 */
data class FullOrganization(
    val organization: OrganizationInfo,
    val wallet: Wallet?,
    val campaigns: List<MarketingCampaign>,
    val gifts: List<Gift>
) : Serializable
