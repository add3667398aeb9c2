package ru.evnovel.guestapp.presentation.view.marketing_campaign

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign

/**
 * Moxy view interface whose commands `MarketingCampaignListView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface MarketingCampaignListView : MvpView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showEmpty()

    @StateStrategyType(AddToEndStrategy::class)
    fun showContent(marketingCampaigns: List<MarketingCampaign>, organizationInfo: OrganizationInfo)

    @StateStrategyType(SkipStrategy::class)
    fun switchToMarketingCampaignScreen(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo)
}
