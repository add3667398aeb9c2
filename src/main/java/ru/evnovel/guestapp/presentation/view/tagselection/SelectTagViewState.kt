/*
 * Records each SelectTagView call as a ViewCommand and forwards it to attached views, so a view
 * that attaches later can be brought up to date from the queue. Every method follows one order:
 * build the command, pass it to beforeApply, stop if no view is attached, call each view, then
 * call afterApply. showTags and toggleApplyButtonState are queued with AddToEndSingleStrategy, and
 * the two return calls use OneExecutionStateStrategy.
 */
package ru.evnovel.guestapp.presentation.view.tagselection

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.redmadrobot.plazius.ui.adapter.tagselection.TagWrapperAdapterItem

// Stores view commands and forwards them to every attached view.
class `SelectTagView$$State` : MvpViewState<SelectTagView>(), SelectTagView {

    override fun showTags(tags: List<TagWrapperAdapterItem>) {
        val command = ShowTagsCommand(tags)
        mViewCommands.beforeApply(command)
        // The early return comes after beforeApply, so the command is already queued; afterApply
        // is skipped because nothing was shown.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showTags(tags)
        }

        mViewCommands.afterApply(command)
    }

    override fun toggleApplyButtonState(isEnabled: Boolean) {
        val command = ToggleApplyButtonStateCommand(isEnabled)
        // Queued under AddToEndSingleStrategy rather than OneExecutionStateStrategy, so its retention follows a
        // different rule from the return calls.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.toggleApplyButtonState(isEnabled)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps the same Set reference it is given, so a replay delivers whatever that set
     * holds at replay time.
     */
    override fun returnTagSelectionResult(selectedTagIds: Set<Int>) {
        val command = ReturnTagSelectionResultCommand(selectedTagIds)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.returnTagSelectionResult(selectedTagIds)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * returnWithoutResult carries no data, but it is still queued, so a view attaching after the
     * call can still receive it, subject to OneExecutionStateStrategy.
     */
    override fun returnWithoutResult() {
        val command = ReturnWithoutResultCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.returnWithoutResult()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The list is stored as given; an empty list is queued and replayed like any other.
     */
    inner class ShowTagsCommand(val list: List<TagWrapperAdapterItem>) : ViewCommand<SelectTagView>("showTags", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SelectTagView) {
            view.showTags(list)
        }
    }

    /**
     * Both return commands use OneExecutionStateStrategy; whether a finished selection is replayed to a new
     * view is up to that strategy.
     */
    inner class ReturnTagSelectionResultCommand(val selectedTagIds: Set<Int>) : ViewCommand<SelectTagView>("returnTagSelectionResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectTagView) {
            view.returnTagSelectionResult(selectedTagIds)
        }
    }

    /**
     * Stores the flag as enabled; a replay passes that stored value back to toggleApplyButtonState
     * unchanged.
     */
    inner class ToggleApplyButtonStateCommand(val enabled: Boolean) : ViewCommand<SelectTagView>("toggleApplyButtonState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SelectTagView) {
            view.toggleApplyButtonState(enabled)
        }
    }

    inner class ReturnWithoutResultCommand : ViewCommand<SelectTagView>("returnWithoutResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectTagView) {
            view.returnWithoutResult()
        }
    }
}
