/*
 * Queues every WebOrderView call as a ViewCommand and forwards it at once to attached views, so
 * calls made while no view is attached can be delivered later. Each override builds its command,
 * gives it to beforeApply, and returns if hasNotView. Otherwise it calls every view in mViews and
 * finally calls afterApply. The content, stub, plain and retry error, and loading commands use
 * AddToEndSingleStrategy. Close, navigation, showErrorAndClose and the exit dialog use
 * OneExecutionStateStrategy. Each command's tag string is its method name.
 */
package ru.evnovel.guestapp.presentation.view.weborder

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import app.validation.CheckParams
import ru.evnovel.guestapp.model.web_order.WebOrderInitResult
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

// Stores view commands and forwards them to every attached view.
class `WebOrderView$$State` : MvpViewState<WebOrderView>(), WebOrderView {

    /**
     * The WebOrderInitResult is held by reference in the command, so a replay hands the same
     * object to the view.
     */
    override fun showContent(webOrderInitResult: WebOrderInitResult) {
        val command = ShowContentCommand(webOrderInitResult)
        mViewCommands.beforeApply(command)
        // Returning before afterApply leaves the command as beforeApply queued it, so it waits for
        // a view to attach.
        if (hasNotView()) {
            return
        }

        // Each attached view is called directly; the command's apply is not used on this path.
        for (view in mViews) {
            view.showContent(webOrderInitResult)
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

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * close takes no arguments, yet it still goes through the queue like the other calls, so its
     * delivery to a view that attaches later depends on OneExecutionStateStrategy.
     */
    override fun close() {
        val command = CloseCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.close()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Message handling matches showError, but this call has its own tag and command class, so the
     * queue can hold the two apart.
     */
    override fun showErrorWithRetry(message: String) {
        val command = ShowErrorWithRetryCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showErrorWithRetry(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        // showLoading and hideLoading share AddToEndSingleStrategy but have separate tags, so the
        // strategy can tell them apart in the queue.
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * hideLoading does not remove ShowLoadingCommand here; any pairing of the two in the queue is
     * left to AddToEndSingleStrategy.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * params goes to the views and into the command unchanged; no check on CheckParams happens
     * here.
     */
    override fun switchToPaymentScreen(params: CheckParams) {
        val command = SwitchToPaymentScreenCommand(params)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToPaymentScreen(params)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showErrorAndClose is one call to the view, not a showError followed by close, so it forms
     * one queued command with one strategy.
     */
    override fun showErrorAndClose(message: String) {
        val command = ShowErrorAndCloseCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showErrorAndClose(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like close, this call carries no data; what clearing and switching mean is left to the view
     * implementation.
     */
    override fun clearDataAndSwitchToMainScreen() {
        val command = ClearDataAndSwitchToMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.clearDataAndSwitchToMainScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The exit dialog is requested through the same queue, so if no view is attached it is kept
     * for a later view rather than dropped.
     */
    override fun showExitDialog() {
        val command = ShowExitDialogCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showExitDialog()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Navigation and closing calls all use OneExecutionStateStrategy, kept apart from the content, loading
     * and dialog strategies.
     */
    inner class CloseCommand : ViewCommand<WebOrderView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.close()
        }
    }

    /**
     * ShowContent and ShowStub share AddToEndSingleStrategy, so a change to that strategy affects both
     * ways of filling the screen.
     */
    inner class ShowContentCommand(val webOrderInitResult: WebOrderInitResult) : ViewCommand<WebOrderView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.showContent(webOrderInitResult)
        }
    }

    /**
     * ShowStubCommand carries no data, so replaying it only repeats the stub call.
     */
    inner class ShowStubCommand : ViewCommand<WebOrderView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.showStub()
        }
    }

    /**
     * Both error variants use AddToEndSingleStrategy, unlike showErrorAndClose, which is queued under
     * OneExecutionStateStrategy together with the navigation calls.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<WebOrderView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.showError(message)
        }
    }

    /**
     * The retry variant stores only the message; how a retry is triggered is left to the view.
     */
    inner class ShowErrorWithRetryCommand(val message: String) : ViewCommand<WebOrderView>("showErrorWithRetry", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.showErrorWithRetry(message)
        }
    }

    /**
     * Holds the CheckParams reference, so a replay passes the same object that was given to
     * switchToPaymentScreen.
     */
    inner class SwitchToPaymentScreenCommand(val params: CheckParams) : ViewCommand<WebOrderView>("switchToPaymentScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.switchToPaymentScreen(params)
        }
    }

    inner class ShowErrorAndCloseCommand(val message: String) : ViewCommand<WebOrderView>("showErrorAndClose", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.showErrorAndClose(message)
        }
    }

    inner class ClearDataAndSwitchToMainScreenCommand : ViewCommand<WebOrderView>("clearDataAndSwitchToMainScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.clearDataAndSwitchToMainScreen()
        }
    }

    /**
     * The only command under OneExecutionStateStrategy; moving the exit dialog to another strategy may change
     * when it reappears after a view attaches.
     */
    inner class ShowExitDialogCommand : ViewCommand<WebOrderView>("showExitDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.showExitDialog()
        }
    }

    /**
     * The tag showLoading matches the overridden LoadingView method, so this command also serves
     * calls made through a LoadingView reference.
     */
    inner class ShowLoadingCommand : ViewCommand<WebOrderView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand : ViewCommand<WebOrderView>("hideLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebOrderView) {
            view.hideLoading()
        }
    }
}
