/*
 * Records each TagsGroupsView call as a Moxy ViewCommand and forwards it to every attached view,
 * so a view that attaches later can be brought up to date from the recorded queue. Every override
 * runs the same steps in the same order: build the command, let mViewCommands.beforeApply place it
 * according to its strategy, stop if no view is attached, call the same method on each view in
 * mViews, then call afterApply. The content, selection and button setters keep only their latest
 * value. Close, closeWithResult and switchToTagsScreen are one-shot commands.
 */
package ru.evnovel.guestapp.presentation.view.main_search

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `TagsGroupsView$$State` : MvpViewState<TagsGroupsView>(), TagsGroupsView {

    /**
     * AddToEndSingleStrategy removes any earlier ShowContentCommand from the queue before adding
     * this one, so a reattached view replays only the latest diff, not every diff that was sent.
     */
    inner class ShowContentCommand(
        val diff: AdapterData<out List<DisplayableItem>>
    ) : ViewCommand<TagsGroupsView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.showContent(diff)
        }
    }

    override fun showContent(diff: AdapterData<out List<DisplayableItem>>) {
        val command = ShowContentCommand(diff)
        // beforeApply runs before the view check, so the command is queued even when nothing is
        // attached; that queue is what a newly attached view receives.
        mViewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped as well. For AddToEndSingleStrategy this
        // makes no difference, because the command stays queued either way.
        if (hasNotView()) {
            return
        }
        // The view methods are called directly here rather than through command.apply, so a new
        // parameter must be passed both here and in the command's apply.
        for (view in mViews) {
            view.showContent(diff)
        }
        mViewCommands.afterApply(command)
    }

    inner class UpdateSelectedTagsCommand(
        val selectedTagsId: Set<Int>
    ) : ViewCommand<TagsGroupsView>("updateSelectedTags", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.updateSelectedTags(selectedTagsId)
        }
    }

    override fun updateSelectedTags(selectedTagsId: Set<Int>) {
        val command = UpdateSelectedTagsCommand(selectedTagsId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.updateSelectedTags(selectedTagsId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Only the last visibility is kept: toggleCleanTagsButton(true) followed by
     * toggleCleanTagsButton(false) leaves just the false command to replay.
     */
    inner class ToggleCleanTagsButtonCommand(
        val visible: Boolean
    ) : ViewCommand<TagsGroupsView>("toggleCleanTagsButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.toggleCleanTagsButton(visible)
        }
    }

    override fun toggleCleanTagsButton(visible: Boolean) {
        val command = ToggleCleanTagsButtonCommand(visible)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.toggleCleanTagsButton(visible)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Navigation calls here use OneExecutionStateStrategy, while the state setters use AddToEndSingleStrategy.
     * The strategy decides whether a reattached view sees them again.
     */
    inner class CloseCommand : ViewCommand<TagsGroupsView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.close()
        }
    }

    override fun close() {
        val command = CloseCommand()
        mViewCommands.beforeApply(command)
        // For this one-shot command, returning before afterApply leaves it queued, so a view that
        // attaches afterward gets close once; after a live delivery, afterApply removes it.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.close()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The selected ids travel with the command, so a close that waits in the queue for a view
     * still hands over the set as it stood at this call.
     */
    inner class CloseWithResultCommand(
        val selectedTags: Set<Int>
    ) : ViewCommand<TagsGroupsView>("closeWithResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.closeWithResult(selectedTags)
        }
    }

    override fun closeWithResult(selectedTags: Set<Int>) {
        val command = CloseWithResultCommand(selectedTags)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.closeWithResult(selectedTags)
        }
        mViewCommands.afterApply(command)
    }

    inner class ToggleApplyButtonCommand(
        val visible: Boolean
    ) : ViewCommand<TagsGroupsView>("toggleApplyButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.toggleApplyButton(visible)
        }
    }

    /**
     * This is kept apart from the clean-tags toggle because AddToEndSingleStrategy replaces a
     * command only with one of the same class.
     */
    override fun toggleApplyButton(visible: Boolean) {
        val command = ToggleApplyButtonCommand(visible)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.toggleApplyButton(visible)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both the group and the current selection are captured, so a queued switch opens the tags
     * screen with the selection from the moment of the call.
     */
    inner class SwitchToTagsScreenCommand(
        val group: PlaceTagGroup,
        val selectedTagsId: Set<Int>
    ) : ViewCommand<TagsGroupsView>("switchToTagsScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.switchToTagsScreen(this.group, this.selectedTagsId)
        }
    }

    override fun switchToTagsScreen(group: PlaceTagGroup, selectedTagsId: Set<Int>) {
        val command = SwitchToTagsScreenCommand(group, selectedTagsId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToTagsScreen(group, selectedTagsId)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetResultCommand(
        val selectedTags: Set<Int>
    ) : ViewCommand<TagsGroupsView>("setResult", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TagsGroupsView) {
            view.setResult(selectedTags)
        }
    }

    /**
     * This takes the same selected set as closeWithResult but uses AddToEndSingleStrategy instead of
     * OneExecutionStateStrategy, so the two can be kept differently across reattachment.
     */
    override fun setResult(selectedTags: Set<Int>) {
        val command = SetResultCommand(selectedTags)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            // A view attached after this runs gets setResult again with the last set, because the
            // command remains in the queue.
            view.setResult(selectedTags)
        }
        mViewCommands.afterApply(command)
    }
}
