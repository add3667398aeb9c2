/*
 * Turns each CompilationsListView call into a command and delivers it to the attached views. Every
 * override follows the same order: build the command, record it with beforeApply, return if no
 * view is attached, call the method on each view, then call afterApply. Content, loading, stub and
 * empty commands pile up in call order for replay. Error keeps only its latest message, while
 * navigation and clearState run once and are then dropped.
 */
package ru.evnovel.guestapp.presentation.view.feed

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.AdapterItem

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.model.compilation.ShortCompilation

// Forwards each call to the attached views and keeps it as a command for views attached later.
class `CompilationsListView$$State` : MvpViewState<CompilationsListView>(), CompilationsListView {

    /**
     * The list reference is shared by the command and every view; nothing is copied here.
     */
    override fun showContent(data: List<AdapterItem<Compilation>>) {
        val command = ShowContentCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showContent(data)
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        // Repeated calls each add a command, so a later view replays every loading, content, stub
        // and empty call in the order they were made.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun showStub() {
        val command = ShowStubCommand()
        // Stub takes no argument, so repeated stub commands are identical in effect when replayed.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showStub()
        }
        mViewCommands.afterApply(command)
    }

    override fun showEmpty() {
        val command = ShowEmptyCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showEmpty()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        // The newest message replaces any earlier one and is replayed to each view attached later.
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.showError(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToCompilationScreen(compilation: ShortCompilation) {
        // The command keeps this compilation under the name shortCompilation. If no view is
        // attached, the navigation waits and runs once on the next attached view.
        val command = SwitchToCompilationScreenCommand(compilation)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.switchToCompilationScreen(compilation)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToSearchScreen() {
        // A request made while no view is attached is kept until a view attaches and is delivered
        // there once.
        val command = SwitchToSearchScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.switchToSearchScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * clearState follows the same record-then-deliver path as the display methods. Its command is
     * built with OneExecutionStateStrategy, as are both navigation commands.
     */
    override fun clearState() {
        val command = ClearStateCommand()
        // ClearStateCommand does not remove content, loading, stub or empty commands recorded
        // before it, so a view attached after the clear has been delivered still replays those
        // commands.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.clearState()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Content, loading, stub and empty use AddToEndStrategy. Error uses AddToEndSingleStrategy
     * and both navigation commands use OneExecutionStateStrategy. Each tag matches the view method that apply calls, so renaming
     * one means renaming the other.
     */
    inner class ShowContentCommand(
        value: List<AdapterItem<Compilation>>
    ) : ViewCommand<CompilationsListView>("showContent", AddToEndStrategy::class.java) {
        /**
         * Replay sends the list stored at construction.
         */
        override fun apply(it: CompilationsListView) {
            it.showContent(data)
        }

        val data = value
    }

    inner class ShowLoadingCommand : ViewCommand<CompilationsListView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(it: CompilationsListView) {
            it.showLoading()
        }
    }

    inner class ShowStubCommand : ViewCommand<CompilationsListView>("showStub", AddToEndStrategy::class.java) {
        override fun apply(it: CompilationsListView) {
            it.showStub()
        }
    }

    inner class ShowEmptyCommand : ViewCommand<CompilationsListView>("showEmpty", AddToEndStrategy::class.java) {
        override fun apply(it: CompilationsListView) {
            it.showEmpty()
        }
    }

    inner class ShowErrorCommand(
        value: String
    ) : ViewCommand<CompilationsListView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(it: CompilationsListView) {
            it.showError(message)
        }

        val message = value
    }

    inner class SwitchToCompilationScreenCommand(
        value: ShortCompilation
    ) : ViewCommand<CompilationsListView>("switchToCompilationScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CompilationsListView) {
            // The stored compilation is read here under the field name shortCompilation.
            it.switchToCompilationScreen(shortCompilation)
        }

        val shortCompilation = value
    }

    inner class ClearStateCommand : ViewCommand<CompilationsListView>("clearState", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CompilationsListView) {
            // This runs once per delivery. After afterApply, a newly attached view does not
            // receive it.
            it.clearState()
        }
    }

    inner class SwitchToSearchScreenCommand : ViewCommand<CompilationsListView>("switchToSearchScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(it: CompilationsListView) {
            it.switchToSearchScreen()
        }
    }
}
