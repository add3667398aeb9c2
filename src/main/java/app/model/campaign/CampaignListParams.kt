/*
 * Groups a campaign list with optional filtering, organization and promo-code flags into one
 * Serializable value that fits into a Bundle or Intent extra.
 */
package app.model.campaign

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import java.io.Serializable

data class CampaignListParams(
    val campaigns: List<MarketingCampaignWithOrganizationSafe>,
    val filterCampaigns: Boolean = false,
    val organizationInfo: OrganizationInfo? = null,
    val isPromocodeCampaigns: Boolean = false
) : Serializable
