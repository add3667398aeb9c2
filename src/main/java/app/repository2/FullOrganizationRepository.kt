/*
 * Loads one organization's details, its wallet view, the nearest organization or its campaigns,
 * each as an RxJava Single that yields a value only once subscribed.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.FullOrganization
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import io.reactivex.Single

interface FullOrganizationRepository {

    fun getOrganizationDetails(organizationId: String): Single<OrganizationInfo>

    fun getOrganizationWithWallet(organizationId: String): Single<OrganizationWithWallet>

    /**
     * Both coordinates are nullable, so callers may pass null when no location is known.
     */
    fun getNearestOrganization(latitude: Double?, longitude: Double?): Single<FullOrganization>

    fun getCampaigns(organizationId: String): Single<List<MarketingCampaign>>

    /**
     * Campaigns and gifts arrive together in one Pair, campaigns first.
     */
    fun getCampaignsWithGifts(organizationId: String): Single<Pair<List<MarketingCampaign>, List<Gift>>>
}
