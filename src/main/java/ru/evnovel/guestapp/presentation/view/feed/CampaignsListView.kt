/*
 * Declares the campaigns list screen. Its four list states use AddToEndStrategy, so every call is
 * queued and replayed in order, and the queue grows with each state change. Errors and the title
 * keep only their latest call, and navigation runs once.
 */
package ru.evnovel.guestapp.presentation.view.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

/**
 * Moxy view interface whose commands `CampaignsListView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface CampaignsListView : MvpView {

    /**
     * AddToEndStrategy keeps each call. Loading, content, loading, content replays all four
     * commands to a new view, and the last one decides what it shows.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showContent(data: AdapterData<List<DisplayableItem>>)

    @StateStrategyType(AddToEndStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndStrategy::class)
    fun showStub()

    @StateStrategyType(AddToEndStrategy::class)
    fun showEmpty()

    /**
     * The last error message stays in the queue and is shown again each time a view attaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToMarketingCampaignScreen(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSearchScreen()

    /**
     * setTitle and hideTitle are separate commands, so both can stay queued. The one called last
     * is replayed last.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(isLocationEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideTitle()
}
