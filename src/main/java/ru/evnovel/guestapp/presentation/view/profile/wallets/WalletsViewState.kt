package ru.evnovel.guestapp.presentation.view.profile.wallets

import androidx.recyclerview.widget.DiffUtil
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
// The obfuscated strategies (i1.a_2, i1.d_2, i1.e_2, td.a_2) are taken as AddToEndSingle, OneExecutionState,
// SingleState and Skip, as their comments imply (most likely; not settled by use).

/**
 * Same pattern as the other state proxies. mViewCommands.beforeApply comes before the hasNotView check, and
 * mViewCommands.afterApply runs only after all attached views received the call.
 */
class `WalletsView$$State` : MvpViewState<WalletsView>(), WalletsView {
    override fun onPlaceDetailsClicked(guid: String) {
        val command = OnPlaceDetailsClickedCommand(guid)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.onPlaceDetailsClicked(guid)
        }
        mViewCommands.afterApply(command)
    }

    override fun showData(data: List<DisplayableItem>, diffResult: DiffUtil.DiffResult) {
        val command = ShowDataCommand(data, diffResult)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showData(data, diffResult)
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

    /**
     * data and diffResult are kept by reference as one pair. apply always passes them together, so
     * a view never receives a diff without the list it came with.
     */
    inner class ShowDataCommand(data: List<DisplayableItem>, diffResult: DiffUtil.DiffResult) : ViewCommand<WalletsView>("showData", AddToEndSingleStrategy::class.java) {
        @JvmField
        val data: List<DisplayableItem>
        @JvmField
        val diffResult: DiffUtil.DiffResult

        init {
            this.data = data
            this.diffResult = diffResult
        }

        override fun apply(view: WalletsView) {
            view.showData(data, diffResult)
        }
    }

    inner class ShowStubCommand : ViewCommand<WalletsView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WalletsView) {
            view.showStub()
        }
    }

    /**
     * This is the only command in this class that passes SkipStrategy; showData and showStub pass
     * AddToEndSingleStrategy.
     */
    inner class OnPlaceDetailsClickedCommand(guid: String) : ViewCommand<WalletsView>("onPlaceDetailsClicked", SkipStrategy::class.java) {
        @JvmField
        val guid: String

        init {
            this.guid = guid
        }

        override fun apply(view: WalletsView) {
            view.onPlaceDetailsClicked(guid)
        }
    }
}
