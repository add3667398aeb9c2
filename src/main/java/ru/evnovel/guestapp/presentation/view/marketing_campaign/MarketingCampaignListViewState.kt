/*
 * Records each MarketingCampaignListView call as a ViewCommand and forwards it to the views that
 * are attached, so a view that attaches later can be brought up to date from the command queue.
 * Each public method first builds its command and passes it to mViewCommands.beforeApply, where
 * the command's strategy decides whether it is queued. It then returns early if no view is
 * attached, or calls the same method on each view in mViews and finishes with afterApply. The
 * inner command classes only hold the arguments and repeat the call in apply.
 */
package ru.evnovel.guestapp.presentation.view.marketing_campaign

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `MarketingCampaignListView$$State` : MvpViewState<MarketingCampaignListView>(), MarketingCampaignListView {

    override fun showEmpty() {
        val mvpViewCommand = ShowEmptyCommand()
        mViewCommands.beforeApply(mvpViewCommand)
        // With no view attached the method stops after beforeApply and skips afterApply, so a
        // ShowEmptyCommand stays queued for the next view.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showEmpty()
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    override fun showContent(
        marketingCampaigns: List<MarketingCampaign>,
        organizationInfo: OrganizationInfo
    ) {
        val mvpViewCommand = ShowContentCommand(marketingCampaigns, organizationInfo)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showContent(marketingCampaigns, organizationInfo)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ) {
        val mvpViewCommand: ViewCommand<MarketingCampaignListView> =
            SwitchToMarketingCampaignScreenCommand(
                marketingCampaign, organizationInfo
            )
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    inner class ShowEmptyCommand :
        ViewCommand<MarketingCampaignListView>("showEmpty", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignListView) {
            mvpView.showEmpty()
        }
    }

    /**
     * AddToEndStrategy appends every call and drops none. For example, showEmpty followed by two
     * showContent calls leaves three commands, which a newly attached view receives in that order.
     */
    inner class ShowContentCommand(
        val marketingCampaigns: List<MarketingCampaign>,
        val organizationInfo: OrganizationInfo
    ) :
        ViewCommand<MarketingCampaignListView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignListView) {
            mvpView.showContent(marketingCampaigns, organizationInfo)
        }
    }

    /**
     * SkipStrategy keeps nothing in the queue, so a switch requested while no view is attached
     * reaches no view.
     */
    inner class SwitchToMarketingCampaignScreenCommand(
        val marketingCampaign: MarketingCampaign,
        val organizationInfo: OrganizationInfo
    ) :
        ViewCommand<MarketingCampaignListView>(
            "switchToMarketingCampaignScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: MarketingCampaignListView) {
            mvpView.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo)
        }
    }
}
