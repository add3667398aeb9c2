package ru.evnovel.guestapp.presentation.presenter.tagselection

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.ui.adapter.tagselection.TagWrapperAdapterItem
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.presentation.view.tagselection.SelectTagView

/**
 * The tags of one group to select from. [initialSelectedIds] is the whole selection of the
 * filters (all groups); the screen returns the whole changed selection.
 */
@InjectViewState
class SelectTagPresenter(
    private val group: PlaceTagGroup,
    private val initialSelectedIds: Set<Int>
) : BasePresenter<SelectTagView>() {

    private val selectedIds = initialSelectedIds.toMutableSet()

    override fun onFirstViewAttach() {
        viewState.showTags(
            group.tags.orEmpty().map { TagWrapperAdapterItem(it, selectedIds.contains(it.id)) }
        )
        viewState.toggleApplyButtonState(false)
    }

    fun onTagClicked(tagId: Int) {
        if (!selectedIds.remove(tagId)) {
            selectedIds.add(tagId)
        }
        // Apply is enabled only while the selection differs from the one the screen opened with.
        viewState.toggleApplyButtonState(selectedIds != initialSelectedIds)
    }

    fun onApplyClicked() {
        if (selectedIds != initialSelectedIds) {
            viewState.returnTagSelectionResult(selectedIds.toSet())
        } else {
            viewState.returnWithoutResult()
        }
    }

    fun onBackPressed() {
        viewState.returnWithoutResult()
    }
}
