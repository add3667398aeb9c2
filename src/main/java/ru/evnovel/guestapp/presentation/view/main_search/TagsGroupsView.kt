/*
 * Declares the tag groups screen: its list, the selected tags, the clean and apply buttons, and
 * the ways out. Toggles and the selection keep their latest call for a re-created view. Closing
 * and opening a group run once.
 */
package ru.evnovel.guestapp.presentation.view.main_search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.guestapp.model.tag.PlaceTagGroup

/**
 * Moxy view interface whose commands `TagsGroupsView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface TagsGroupsView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(diff: AdapterData<out List<DisplayableItem>>)

    /**
     * Only the latest set of ids is kept, so a new view shows the last selection, not each step.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateSelectedTags(selectedTagsId: Set<Int>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleCleanTagsButton(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    /**
     * The result is delivered with the close in one one-shot command. setResult is the kept
     * variant that is replayed to each new view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult(selectedTags: Set<Int>)

    /**
     * Each toggle keeps only its last visibility, so true and then false replays as hidden.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleApplyButton(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToTagsScreen(group: PlaceTagGroup, selectedTagsId: Set<Int>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setResult(selectedTags: Set<Int>)
}
