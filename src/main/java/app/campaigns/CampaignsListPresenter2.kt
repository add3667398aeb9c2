/*
 * Shows a list of marketing campaigns, each paired with its organization, and records analytics
 * for screen open, scrolling and campaign clicks. On first view attach it builds the displayed
 * list, sends it to the view with a logo-display setting from config, and then logs the screen
 * open. The list is the FilterUtils result followed by the campaigns, which are cut to one per
 * organization when the flag is set. Whether an organization was passed in picks "places" or
 * "feed" analytics events throughout. Opening a campaign sends stamp campaigns to a stamp view and
 * all others to the campaign screen.
 */
package app.campaigns

import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.ui.adapter.BigButtonItem
import analytics.Analytics
import organization.view.OrganizationCampaignView
import javax.inject.Inject
import config.AppConfigManager
import base.BasePresenter
import app.rx.FilterUtils
import app.component.AppComponentHolder

@InjectViewState
class CampaignsListPresenter2(
        private val campaigns: List<MarketingCampaignWithOrganizationSafe>,
        private val deduplicateByOrganization: Boolean,
        private val organization: OrganizationInfo?,
        private val filterEnabled: Boolean
) : BasePresenter<OrganizationCampaignView>() {

    @Inject
    internal lateinit var appConfigManager: AppConfigManager

    @Inject
    internal lateinit var analytics: Analytics

    init {
        // Injection runs in init, so both lateinit fields are set before onFirstViewAttach reads
        // them; reading them earlier would throw.
        AppComponentHolder.instance.getDevice().inject(this)
    }

    override fun onFirstViewAttach() {
        // The if expression is the right operand of the plus, so the FilterUtils items always come
        // before the campaigns.
        viewState.showDisplayableItems(
                FilterUtils.filter(listOf(), BigButtonItem.buttonViewType) { filterEnabled } +
                if (deduplicateByOrganization) removeDuplicateOrganizations(campaigns) else campaigns,
                appConfigManager.showLogoInCampaign()
        )
        logScreenOpen()
    }

    /**
     * Keeps the first campaign seen for each organization id and keeps the input order, so
     * campaigns from organizations A, B, A give the first two.
     */
    private fun removeDuplicateOrganizations(list: List<MarketingCampaignWithOrganizationSafe>): List<MarketingCampaignWithOrganizationSafe> {
        val uniqueKeys = hashSetOf<Any>()
        val newList = ArrayList<MarketingCampaignWithOrganizationSafe>()
        list.forEach {
            val key = it.organization.id
            // HashSet.add returns false for an id already seen, so later campaigns of that
            // organization are dropped.
            if (uniqueKeys.add(key)) {
                newList.add(it)
            }
        }
        return newList
    }

    private fun logCampaignClick(marketingCampaignWithOrganizationSafe: MarketingCampaignWithOrganizationSafe) {
        val name = marketingCampaignWithOrganizationSafe.marketingCampaign.name
        val organizationInfo = marketingCampaignWithOrganizationSafe.organization
        // The presenter's own organization picks the event type, while the ids and names sent come
        // from the clicked campaign's organization.
        val event = if (organization != null) {
            Events.placesAllCampaignsClick(organizationInfo.id, organizationInfo.name, campaignName = name)
        } else Events.feedAllCampaignsScreenCampaignClicked(name, organizationInfo.name, organizationInfo.id)
        analytics.track(event)
    }

    private fun logScrollDown() {
        // Scroll events are logged only in the feed mode, with no organization.
        if (organization == null) {
            analytics.track(Events.FEED_ALL_CAMPAIGNS_SCROLL_DOWN)
        }
    }

    private fun logScreenOpen() {
        val event = if (organization != null) {
            Events.placesAllCampaignsScreenOpen(organizationId = organization.id, organizationName = organization.name)
        } else Events.FEED_ALL_CAMPAIGNS_SCREEN_OPEN
        analytics.track(event)
    }

    /**
     * With no organization, the name falls back to an empty string and the logo to null.
     */
    fun showPromocodeInfo() = viewState.showPromocodePlace(
            PromocodeCampaignPlaceInfo(organization?.name ?: "", organization?.logoImageUrl?.value)
    )

    fun openCampaign(marketingCampaignWithOrganization: MarketingCampaignWithOrganizationSafe) {
        logCampaignClick(marketingCampaignWithOrganization)
        val campaign = marketingCampaignWithOrganization.marketingCampaign
        val organization = marketingCampaignWithOrganization.organization
        // Only stamp campaigns get the stamp view, and every other campaign type opens the general
        // campaign screen.
        if (campaign is MarketingCampaignStamp) {
            viewState.showStamp(campaign, organization)
        } else {
            viewState.switchToMarketingCampaignScreen(campaign, organization)
        }
    }

    fun onScrolledDown() {
        logScrollDown()
    }
}
