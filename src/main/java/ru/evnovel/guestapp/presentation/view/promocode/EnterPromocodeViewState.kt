/*
 * Records each call made on EnterPromocodeView as a command in mViewCommands and forwards it to
 * every attached view, so that a view attaching later can be brought up to date. Each override
 * builds its command and hands it to beforeApply. It then returns if no view is attached, or else
 * loops over mViews and calls afterApply. The order matters: the command must be queued before the
 * early return. Content and loading calls use AddToEndSingleStrategy, while the snack, screen
 * switches and leave calls use OneExecutionStateStrategy.
 */
package ru.evnovel.guestapp.presentation.view.promocode

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `EnterPromocodeView$$State` : MvpViewState<EnterPromocodeView>(), EnterPromocodeView {
    /**
     * The command is queued even when no view is attached. The return on hasNotView then skips
     * afterApply, so the command waits in the queue, and its apply method runs when a view
     * attaches.
     */
    override fun setContentInfo(placeInfo: PromocodeCampaignPlaceInfo) {
        val command = SetContentInfoCommand(placeInfo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setContentInfo(placeInfo)
        }
        mViewCommands.afterApply(command)
    }

    override fun showErrorSnack(errorMessage: String) {
        val command = ShowErrorSnackCommand(errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showErrorSnack(errorMessage)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Example: if this is called with a promocode and two campaigns while no view is attached,
     * beforeApply queues the command and the method returns. The first view to attach switches
     * screens once, and the one-shot strategy then drops the command so a later reattach does not
     * switch again.
     */
    override fun switchToPromocodeCampaignsScreen(
        promocode: String,
        campaigns: List<PromocodeCampaign>
    ) {
        val command = SwitchToPromocodeCampaignsScreenCommand(promocode, campaigns)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToPromocodeCampaignsScreen(promocode, campaigns)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToPromocodeErrorStubScreen(promocode: String, errorMessage: String) {
        val command = SwitchToPromocodeErrorStubScreenCommand(promocode, errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToPromocodeErrorStubScreen(promocode, errorMessage)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy a new call replaces the earlier queued command of this class,
     * so calling with true and then false leaves only false to replay.
     */
    override fun toggleLoadingState(isLoadingState: Boolean) {
        val command = ToggleLoadingStateCommand(isLoadingState)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.toggleLoadingState(isLoadingState)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued under the one-shot strategy like the screen switches, so once leaveScreen has run on
     * a view it is not repeated on a later reattach.
     */
    override fun leaveScreen(activatedCampaigns: List<String>) {
        val command = LeaveScreenCommand(activatedCampaigns)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.leaveScreen(activatedCampaigns)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetContentInfoCommand(val placeInfo: PromocodeCampaignPlaceInfo) :
        ViewCommand<EnterPromocodeView>("setContentInfo", AddToEndSingleStrategy::class.java) {
        /**
         * Runs when queued commands are replayed to a newly attached view, repeating the call that
         * the override made directly.
         */
        override fun apply(view: EnterPromocodeView) {
            view.setContentInfo(placeInfo)
        }
    }

    inner class ToggleLoadingStateCommand(val isLoadingState: Boolean) :
        ViewCommand<EnterPromocodeView>("toggleLoadingState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EnterPromocodeView) {
            view.toggleLoadingState(isLoadingState)
        }
    }

    /**
     * Registered with OneExecutionStateStrategy, not AddToEndSingleStrategy, so it may be kept differently from content
     * and loading calls.
     */
    inner class ShowErrorSnackCommand(val errorMessage: String) :
        ViewCommand<EnterPromocodeView>("showErrorSnack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPromocodeView) {
            view.showErrorSnack(errorMessage)
        }
    }

    inner class SwitchToPromocodeCampaignsScreenCommand(
        val promocode: String,
        val campaigns: List<PromocodeCampaign>
    ) :
        ViewCommand<EnterPromocodeView>("switchToPromocodeCampaignsScreen", OneExecutionStateStrategy::class.java) {
        /**
         * The command holds the same campaigns list reference it was given, so the view receives
         * the very object passed to switchToPromocodeCampaignsScreen.
         */
        override fun apply(view: EnterPromocodeView) {
            view.switchToPromocodeCampaignsScreen(promocode, campaigns)
        }
    }

    inner class SwitchToPromocodeErrorStubScreenCommand(
        val promocode: String,
        val errorMessage: String
    ) :
        ViewCommand<EnterPromocodeView>("switchToPromocodeErrorStubScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPromocodeView) {
            view.switchToPromocodeErrorStubScreen(promocode, errorMessage)
        }
    }

    inner class LeaveScreenCommand(val activatedCampaigns: List<String>) :
        ViewCommand<EnterPromocodeView>("leaveScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterPromocodeView) {
            view.leaveScreen(activatedCampaigns)
        }
    }
}
