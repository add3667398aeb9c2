/*
 * Queues the calls a presenter makes on EnterNameView and passes each one on to the attached
 * views, so a view that reattaches can be restored. Every method follows the same order:
 * beforeApply on mViewCommands, an early return when no view is attached, a call on each view,
 * then afterApply. Only the error message is delivered once; button mode, loading and content stay
 * queued under AddToEndSingleStrategy.
 */
package ru.evnovel.guestapp.presentation.view.auth

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `EnterNameView$$State` : MvpViewState<EnterNameView>(), EnterNameView {
    /**
     * Example with no view attached: next, skip, next leaves the queue as skip then next, because
     * adding next removes the earlier next; a new view replays both and ends on next.
     */
    override fun setButtonToNext() {
        val command = SetButtonToNextCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setButtonToNext()
        }

        mViewCommands.afterApply(command)
    }

    override fun setButtonToSkip() {
        val command = SetButtonToSkipCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setButtonToSkip()
        }

        mViewCommands.afterApply(command)
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showContent()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * With no view attached the error stays queued, since afterApply is skipped, and is shown once
     * to the next view that attaches.
     */
    override fun showError(errorMessage: String) {
        val command = ShowErrorCommand(errorMessage)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showError(errorMessage)
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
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
     * Next and skip are separate commands with separate tags under the same AddToEndSingleStrategy. Which
     * of them a new view gets replayed depends on that strategy.
     */
    inner class SetButtonToNextCommand :
        ViewCommand<EnterNameView>("setButtonToNext", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EnterNameView) {
            view.setButtonToNext()
        }

    }

    inner class SetButtonToSkipCommand :
        ViewCommand<EnterNameView>("setButtonToSkip", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EnterNameView) {
            view.setButtonToSkip()
        }

    }

    /**
     * Loading and content carry different tags, so showLoading then showContent keeps both queued
     * and a new view replays them in that order, ending on content.
     */
    inner class ShowLoadingCommand : ViewCommand<EnterNameView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EnterNameView) {
            view.showLoading()
        }

    }

    /**
     * showContent uses AddToEndSingleStrategy, loading uses AddToEndSingleStrategy and error
     * OneExecutionStateStrategy. Keep that split in mind when changing either class.
     */
    inner class ShowContentCommand : ViewCommand<EnterNameView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EnterNameView) {
            view.showContent()
        }

    }

    inner class ShowErrorCommand(val errorMessage: String) :
        ViewCommand<EnterNameView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EnterNameView) {
            view.showError(errorMessage)
        }

    }
}
