/*
 * Shows the campaigns of one place as they were handed to the presenter and opens the one the
 * guest taps; nothing is loaded. On the first attach the view gets either the empty state or the
 * list, and then the screen-open event is tracked. A tap tracks the click, with the campaign's
 * name, before it asks the view to open that campaign's screen.
 */
package ru.evnovel.guestapp.presentation.presenter.marketing_campaign

import analytics.Analytics
import app.component.AppComponentHolder
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import javax.inject.Inject
import ru.evnovel.guestapp.presentation.view.marketing_campaign.MarketingCampaignListView

/**
 * Lists every campaign of one place, as the place screen handed them over, and opens the one the
 * guest taps.
 */
@InjectViewState
class PlaceMarketingCampaignsListPresenter(
    private val campaigns: List<MarketingCampaign>,
    private val organizationInfo: OrganizationInfo
) : BasePresenter<MarketingCampaignListView>() {

    /**
     * Lateinit, filled by the inject call in init, so it is set before onFirstViewAttach or any
     * click runs.
     */
    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getReferralCampaign().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // An empty list goes to the empty state, so showContent only ever receives at least one
        // campaign.
        if (campaigns.isEmpty()) {
            viewState.showEmpty()
        } else {
            viewState.showContent(campaigns, organizationInfo)
        }
        // Tracked whichever state was shown, the empty one included.
        analytics.track(
            Events.placesAllCampaignsScreenOpen(
                organizationId = organizationInfo.id,
                organizationName = organizationInfo.name
            )
        )
    }

    /**
     * The campaign is passed on as given; its name is used here only for the analytics event.
     */
    fun onCampaignClicked(marketingCampaign: MarketingCampaign) {
        analytics.track(
            Events.placesAllCampaignsClick(
                organizationInfo.id,
                organizationInfo.name,
                campaignName = marketingCampaign.name
            )
        )
        // Runs after tracking, so the click is recorded even if opening the screen fails.
        viewState.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo)
    }
}
