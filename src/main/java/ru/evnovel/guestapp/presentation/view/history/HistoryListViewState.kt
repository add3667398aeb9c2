/*
 * Records every HistoryListView call as a command object, so Moxy can forward it to the attached
 * views and replay it to views that attach later. Each override builds its command and passes it
 * to mViewCommands.beforeApply, where the command's strategy updates the stored queue. If at least
 * one view is attached, it then calls the same method on every view and finishes with afterApply.
 * The state calls (content, empty, error, loading, stub and clearState) use AddToEndSingleStrategy
 * and stay queued, while close, openCallScreen and switchToOrderDetailsScreen use
 * OneExecutionStateStrategy.
 */
package ru.evnovel.guestapp.presentation.view.history

import android.content.Intent
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.AdapterItem
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory

/**
 * Implements HistoryListView itself, so a presenter can call it like a view whether or not a real
 * view is attached.
 */
class `HistoryListView$$State` : MvpViewState<HistoryListView>(), HistoryListView {
    override fun clearState() {
        val command: ViewCommand<HistoryListView> = ClearStateCommand()
        // beforeApply runs before the view check, so a call made while no view is attached is
        // still stored and replayed when one attaches.
        this.mViewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped, so a one-shot command stays queued until a
        // view receives it.
        if (this.hasNotView()) {
            return
        }
        // mViews may hold several views, and each one receives the call in turn.
        for (view in this.mViews) {
            view.clearState()
        }
        // afterApply lets the strategy drop the command once it has been delivered:
        // AddToEndSingleStrategy keeps it, and OneExecutionStateStrategy removes it.
        this.mViewCommands.afterApply(command)
    }

    /**
     * Kept under AddToEndSingleStrategy, so a later clearState call replaces the stored one rather
     * than adding a second.
     */
    inner class ClearStateCommand :
        ViewCommand<HistoryListView>("clearState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.clearState()
        }
    }

    override fun close() {
        val command: ViewCommand<HistoryListView> = CloseCommand()
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.close()
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * One-shot: after a view has been closed, the command is removed, so a view that attaches
     * later does not close again.
     */
    inner class CloseCommand :
        ViewCommand<HistoryListView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.close()
        }
    }

    override fun openCallScreen(intent: Intent) {
        val command: ViewCommand<HistoryListView> = OpenCallScreenCommand(intent)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.openCallScreen(intent)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * Holds the Intent until delivery; if no view is attached, it is kept and passed to the next
     * view that attaches.
     */
    inner class OpenCallScreenCommand(val intent: Intent) :
        ViewCommand<HistoryListView>("openCallScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.openCallScreen(intent)
        }
    }

    override fun showContent(items: List<AdapterItem<AdapterItemHistory>>) {
        val command: ViewCommand<HistoryListView> = ShowContentCommand(items)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.showContent(items)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy matches by command class, so a new showContent drops the previous
     * list from the queue. Example: showLoading, showContent(a), showLoading leaves ShowContent(a)
     * followed by ShowLoading, and a new view replays them in that order.
     */
    inner class ShowContentCommand(val items: List<AdapterItem<AdapterItemHistory>>) :
        ViewCommand<HistoryListView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.showContent(items)
        }
    }

    override fun showEmpty() {
        val command: ViewCommand<HistoryListView> = ShowEmptyCommand()
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.showEmpty()
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * showEmpty, showLoading and showStub use AddToEndSingleStrategy, as do showContent and
     * showError. Changing the class here changes how this command is kept
     * for replay.
     */
    inner class ShowEmptyCommand :
        ViewCommand<HistoryListView>("showEmpty", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.showEmpty()
        }
    }

    override fun showError(message: String) {
        val command: ViewCommand<HistoryListView> = ShowErrorCommand(message)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.showError(message)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * Unlike the error command in the main screen's state, this one is replayed to each newly
     * attached view until another showError replaces it.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<HistoryListView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.showError(message)
        }
    }

    override fun showLoading() {
        val command: ViewCommand<HistoryListView> = ShowLoadingCommand()
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.showLoading()
        }
        this.mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand :
        ViewCommand<HistoryListView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.showLoading()
        }
    }

    override fun showStub(message: String) {
        val command: ViewCommand<HistoryListView> = ShowStubCommand(message)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.showStub(message)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * The field is named error but carries the message passed to showStub.
     */
    inner class ShowStubCommand(val error: String) :
        ViewCommand<HistoryListView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.showStub(error)
        }
    }

    override fun switchToOrderDetailsScreen(params: HistoryDetailParams) {
        val command: ViewCommand<HistoryListView> = SwitchToOrderDetailsScreenCommand(params)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.switchToOrderDetailsScreen(params)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * One-shot navigation: once a view has opened the details screen, the command is removed and
     * not repeated on reattach.
     */
    inner class SwitchToOrderDetailsScreenCommand(val params: HistoryDetailParams) :
        ViewCommand<HistoryListView>("switchToOrderDetailsScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryListView) {
            view.switchToOrderDetailsScreen(params)
        }
    }
}
