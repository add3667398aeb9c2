/*
 * Declares the tag selection screen's calls: list tag items, toggle the apply button, and finish
 * with selected Int tag ids or without a result.
 */
package ru.evnovel.guestapp.presentation.view.tagselection

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.ui.adapter.tagselection.TagWrapperAdapterItem

interface SelectTagView : MvpView {

    fun showTags(tags: List<TagWrapperAdapterItem>)
    fun toggleApplyButtonState(isEnabled: Boolean)
    fun returnTagSelectionResult(selectedTagIds: Set<Int>)
    fun returnWithoutResult()
}
