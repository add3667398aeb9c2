/*
 * Records each BonusesInfoView call as a command and forwards the call to every attached view.
 * Each of the four view methods builds its command, passes it to mViewCommands.beforeApply, stops
 * if hasNotView() is true, calls the same method on every view in mViews and then passes the
 * command to mViewCommands.afterApply. All four commands use AddToEndSingleStrategy, so the queue
 * holds at most one command of each class, the newest, and MvpViewState replays that queue to a
 * view that attaches later.
 */
package ru.evnovel.guestapp.presentation.view.places.wallet

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand

import ru.evnovel.guestapp.presentation.presenter.places.wallet.PromoBonusInfo
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
// The obfuscated strategies (i1.a_2, i1.d_2, i1.e_2, td.a_2) are taken as AddToEndSingle, OneExecutionState,
// SingleState and Skip, as their comments imply (most likely; not settled by use).

class `BonusesInfoView$$State` : MvpViewState<BonusesInfoView>(), BonusesInfoView {

    /**
     * balance and coupons are kept as passed. A null coupons list is stored and handed to the view
     * as null, both on the direct call and when the command is replayed.
     */
    inner class ShowDataCommand(val balance: Int, val coupons: List<PromoBonusInfo>?) :
            ViewCommand<BonusesInfoView>("showData", AddToEndSingleStrategy::class.java) {
        
        override fun apply(view: BonusesInfoView) {
            view.showData(balance, coupons)
        }
    }

    inner class ShowLoadingCommand : ViewCommand<BonusesInfoView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusesInfoView) {
            view.showLoading()
        }
    }

    inner class ToggleHelpVisibilityCommand(val visible: Boolean) :
            ViewCommand<BonusesInfoView>("toggleHelpVisibility", AddToEndSingleStrategy::class.java) {
        
        override fun apply(view: BonusesInfoView) {
            view.toggleHelpVisibility(visible)
        }
    }

    inner class ShowStubCommand : ViewCommand<BonusesInfoView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusesInfoView) {
            view.showStub()
        }
    }

    override fun showData(balance: Int, coupons: List<PromoBonusInfo>?) {
        val command = ShowDataCommand(balance, coupons)

        // mViewCommands.beforeApply gets the command before the view check, so it receives it even when no
        // view is attached and the return below is taken.
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showData(balance, coupons)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Example: showLoading() then showData(5, list) queues loading, then data. A second
     * showLoading() removes the first loading command and appends itself, so a view attached
     * afterwards is given the data and then the loading state.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun toggleHelpVisibility(visible: Boolean) {
        val command = ToggleHelpVisibilityCommand(visible)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.toggleHelpVisibility(visible)
        }

        mViewCommands.afterApply(command)
    }

    override fun showStub() {
        val command = ShowStubCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showStub()
        }

        mViewCommands.afterApply(command)
    }
}
