/*
 * Loads marketing campaigns: a page of campaigns paired with their organization, using optional
 * coordinates, or a single campaign by id.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import io.reactivex.Single

interface MarketingCampaignRepository {
    fun loadMarketingCampaigns(
        page: Int,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?
    ): Single<List<MarketingCampaignWithOrganizationSafe>>

    fun loadMarketingCampaign(marketingCampaignId: String): Single<MarketingCampaign>
}
