/*
 * Bundles what the nearest-organization screen shows after one successful load: the organization,
 * its gift and campaign list items, all its campaigns and whether campaign logos are shown.
 */
package evdadex

import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class NearestOrganizationInfoData(
        val organizationInfo: OrganizationInfo,
        val giftItems: List<DisplayableItem>,
        val campaignItems: List<FeedCampaignAdapterItem>,
        val allCampaigns: List<MarketingCampaignWithOrganizationSafe>,
        val showCampaignLogo: Boolean
)
