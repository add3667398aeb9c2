package mainfeed

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import io.reactivex.Observable

/**
 * One load of the main feed around a location: its campaigns and its places. Each list is loaded
 * once and then given to every subscriber; a refresh of the feed delivers the lists again.
 */
class FeedUpdate(
    private val campaigns: Observable<List<MarketingCampaignWithOrganizationSafe>>,
    private val organizations: Observable<List<OrganizationWithWallet>>
) {

    fun campaigns(): Observable<List<MarketingCampaignWithOrganizationSafe>> = campaigns

    fun organizations(): Observable<List<OrganizationWithWallet>> = organizations
}
