/*
 * Turns each CampaignsListView call into a command and passes it on to every attached view. The
 * methods record first through beforeApply, return early when no view is attached, and otherwise
 * deliver the call and then call afterApply. Because the content, loading, stub and empty commands
 * are appended on every call rather than replaced, a view attached later replays the whole
 * sequence of screen states. Error and title commands keep only their latest call, and navigation
 * runs once.
 */
package ru.evnovel.guestapp.presentation.view.feed

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

// Forwards each call to the attached views and keeps it as a command for views attached later.
class `CampaignsListView$$State` : MvpViewState<CampaignsListView>(), CampaignsListView {

    /**
     * One AdapterData reference goes to the command and to each view.
     */
    override fun showContent(data: AdapterData<List<DisplayableItem>>) {
        val command = ShowContentCommand(data)
        // The call is recorded before checking for views, so a call made while no view is attached
        // still reaches the next one.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showContent(data)
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        // Each call appends a new command. Example: showLoading, showContent(a), showLoading,
        // showContent(b) leaves four commands, and a new view runs all four in that order, ending
        // on b.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showStub() {
        val command = ShowStubCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showStub()
        }
        mViewCommands.afterApply(command)
    }

    override fun showEmpty() {
        val command = ShowEmptyCommand()
        // Empty and content are separate commands, so after showContent and then showEmpty, a new
        // view replays both and ends on empty.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showEmpty()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        // The latest message replaces the earlier one and stays recorded, so every view attached
        // later shows it again.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showError(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ) {
        // Both arguments are captured in one command so that a queued replay opens the screen with
        // the same pair.
        val command = SwitchToMarketingCampaignScreenCommand(
            marketingCampaign,
            organizationInfo
        )
        mViewCommands.beforeApply(command)
        // Returning here leaves the navigation queued. It runs once on the next attached view and
        // is then dropped by afterApply.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToSearchScreen() {
        // A search navigation made while detached is delivered on the next attach, not discarded.
        val command = SwitchToSearchScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToSearchScreen()
        }
        mViewCommands.afterApply(command)
    }

    override fun setTitle(isLocationEnabled: Boolean) {
        // Only the last setTitle is kept. Example: setTitle(true) then setTitle(false) replays
        // only false.
        val command = SetTitleCommand(isLocationEnabled)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setTitle(isLocationEnabled)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideTitle() {
        // setTitle and hideTitle are separate commands. The one called last ends up last, so
        // replay finishes in the most recent title state.
        val command = HideTitleCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideTitle()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Here the content, loading, stub and empty commands use AddToEndStrategy, unlike the
     * compilation screen, which uses AddToEndSingleStrategy for loading and stub. Error and title
     * commands use AddToEndSingleStrategy, and both navigation commands use OneExecutionStateStrategy.
     * Each tag matches the view method name that apply calls.
     */
    inner class ShowContentCommand(
            value: AdapterData<List<DisplayableItem>>
    ) : ViewCommand<CampaignsListView>("showContent", AddToEndStrategy::class.java) {
        /**
         * Replay passes the stored data reference, not a rebuilt list.
         */
        override fun apply(it: CampaignsListView) {
            it.showContent(data)
        }

        val data = value
    }

    inner class ShowLoadingCommand : ViewCommand<CampaignsListView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.showLoading()
        }
    }

    inner class ShowStubCommand : ViewCommand<CampaignsListView>("showStub", AddToEndStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.showStub()
        }
    }

    inner class ShowEmptyCommand : ViewCommand<CampaignsListView>("showEmpty", AddToEndStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.showEmpty()
        }
    }

    inner class ShowErrorCommand(
            value: String
    ) : ViewCommand<CampaignsListView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.showError(message)
        }

        /**
         * The message is stored exactly as passed to showError.
         */
        val message = value
    }

    inner class SwitchToMarketingCampaignScreenCommand(
            first: MarketingCampaign,
            second: OrganizationInfo
    ) : ViewCommand<CampaignsListView>("switchToMarketingCampaignScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo)
        }

        /**
         * These are read in this order by apply, matching the order of the override's parameters.
         */
        val marketingCampaign = first
        val organizationInfo = second
    }

    inner class SwitchToSearchScreenCommand : ViewCommand<CampaignsListView>("switchToSearchScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.switchToSearchScreen()
        }
    }

    inner class SetTitleCommand(
            value: Boolean
    ) : ViewCommand<CampaignsListView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.setTitle(isLocationEnabled)
        }

        val isLocationEnabled = value
    }

    inner class HideTitleCommand : ViewCommand<CampaignsListView>("hideTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CampaignsListView) {
            it.hideTitle()
        }
    }
}
