/*
 * Keeps a queue of the calls made on PromocodeCampaignsView and forwards each one to all attached
 * views. Every override creates a command and passes it to mViewCommands.beforeApply. It returns
 * early when no view is attached, and otherwise invokes the method on each view in mViews before
 * calling afterApply. The title and list updates are kept as the latest state for views that
 * attach later. Errors, the activation notice, navigation and leaving are delivered once each.
 */
package ru.evnovel.guestapp.presentation.view.promocode

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `PromocodeCampaignsView$$State` : MvpViewState<PromocodeCampaignsView>(), PromocodeCampaignsView {
    override fun initPromocodeTitle(promocode: String) {
        val command = InitPromocodeTitleCommand(promocode)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.initPromocodeTitle(promocode)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Only the latest diff is kept for replay, because AddToEndSingleStrategy drops the previously
     * queued UpdateCampaignsListCommand. A view attaching after two updates therefore receives
     * just the second diff.
     */
    override fun updateCampaignsList(diff: AdapterData<out List<DisplayableItem>>) {
        val command = UpdateCampaignsListCommand(diff)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.updateCampaignsList(diff)
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(errorMessage: String) {
        val command = ShowErrorCommand(errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showError(errorMessage)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Under the one-shot strategy each call adds its own command, so two calls made while no view
     * is attached queue two commands, and each is applied once on attach.
     */
    override fun showCampaignActivatedNotification() {
        val command = ShowCampaignActivatedNotificationCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showCampaignActivatedNotification()
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
        promocode: String,
        orderId: String?
    ) {
        // orderId may be null and is stored and forwarded as is, while the other three arguments
        // are non-null by type.
        val command = SwitchToMarketingCampaignScreenCommand(
            marketingCampaign,
            organizationInfo,
            promocode,
            orderId
        )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo, promocode, orderId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * If no view is attached the command stays queued, and the first view to attach runs
     * leaveScreen, after which the one-shot strategy removes it.
     */
    override fun leaveScreen() {
        val command = LeaveScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.leaveScreen()
        }
        mViewCommands.afterApply(command)
    }

    inner class UpdateCampaignsListCommand(val diff: AdapterData<out List<DisplayableItem>>) :
        ViewCommand<PromocodeCampaignsView>("updateCampaignsList", AddToEndSingleStrategy::class.java) {
        /**
         * Runs during replay to an attaching view, passing the same AdapterData object that was
         * given to updateCampaignsList.
         */
        override fun apply(view: PromocodeCampaignsView) {
            view.updateCampaignsList(diff)
        }
    }

    inner class InitPromocodeTitleCommand(val promocode: String) :
        ViewCommand<PromocodeCampaignsView>("initPromocodeTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PromocodeCampaignsView) {
            view.initPromocodeTitle(promocode)
        }
    }

    inner class ShowErrorCommand(val errorMessage: String) :
        ViewCommand<PromocodeCampaignsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PromocodeCampaignsView) {
            view.showError(errorMessage)
        }
    }

    /**
     * Has no fields because showCampaignActivatedNotification takes no arguments, so apply just
     * repeats the call.
     */
    inner class ShowCampaignActivatedNotificationCommand :
        ViewCommand<PromocodeCampaignsView>("showCampaignActivatedNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PromocodeCampaignsView) {
            view.showCampaignActivatedNotification()
        }
    }

    inner class SwitchToMarketingCampaignScreenCommand(
        val marketingCampaign: MarketingCampaign,
        val organizationInfo: OrganizationInfo,
        val promocode: String,
        val orderId: String?
    ) : ViewCommand<PromocodeCampaignsView>("switchToMarketingCampaignScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PromocodeCampaignsView) {
            view.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo, promocode, orderId)
        }
    }

    inner class LeaveScreenCommand : ViewCommand<PromocodeCampaignsView>("leaveScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PromocodeCampaignsView) {
            view.leaveScreen()
        }
    }
}
