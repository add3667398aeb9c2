/*
 * Moxy view state that records each GiftGroupView call as a command and forwards it to every
 * attached view. Each command passes through mViewCommands before and after it is applied. The
 * command's strategy decides what is kept for views that attach later.
 */
package ru.evnovel.guestapp.ui.activity.stamps.gift

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.core.model.gift.Gift
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class GiftGroupViewState : MvpViewState<GiftGroupView>(), GiftGroupView {

    inner class ShowGiftsCommand(
            val gifts: List<DisplayableItem>
    ) : ViewCommand<GiftGroupView>("showGifts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftGroupView) {
            view.showGifts(gifts)
        }
    }

    override fun showGifts(gifts: List<DisplayableItem>) {
        val command = ShowGiftsCommand(gifts)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showGifts(gifts)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy drops the command after it is applied once, so navigation is not
     * repeated on recreation; with no view attached, it waits and runs when a view attaches.
     */
    inner class SwitchToGiftScreenCommand(val gift: Gift, val organizationInfo: OrganizationInfo) : ViewCommand<GiftGroupView>("switchToGiftScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GiftGroupView) {
            view.switchToGiftScreen(gift, organizationInfo)
        }
    }

    override fun switchToGiftScreen(gift: Gift, organizationInfo: OrganizationInfo) {
        val command = SwitchToGiftScreenCommand(gift, organizationInfo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToGiftScreen(gift, organizationInfo)
        }
        mViewCommands.afterApply(command)
    }
}
