/*
 * Matches old and new rows of the tag-group list for DiffUtil.calculateDiff. Tags are keyed by id,
 * a group's more row by its group's id and group titles by their text, while the empty and
 * search-field rows match on type alone.
 */
package ru.evnovel.guestapp.ui.adapters.diff

import androidx.recyclerview.widget.DiffUtil

import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.guestapp.model.common.EmptyItem
import ru.evnovel.guestapp.model.search.SearchFieldItem
import ru.evnovel.guestapp.model.search.TagGroupMoreItem
import ru.evnovel.guestapp.model.search.TagGroupTitleItem
import ru.evnovel.guestapp.model.tag.PlaceTag

import logging.Logger

class TagGroupDiff(
    val oldItems: List<DisplayableItem>,
    val newItems: List<DisplayableItem>
) : DiffUtil.Callback() {


    companion object {
        private const val TAG = "PlaceTabDiff"
    }

    override fun getOldListSize(): Int = oldItems.count()

    override fun getNewListSize(): Int = newItems.count()

    /**
     * Matched pairs are rebound only when equals says they differ.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newItems[newItemPosition]
        val oldItem = oldItems[oldItemPosition]
        return newItem == oldItem
    }

    /**
     * A renamed group title no longer matches and is removed and inserted. The more row of the
     * same group keeps its identity through tagGroup.id and is just rebound if its contents
     * differ.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return when (oldItem) {
            is EmptyItem -> {
                newItem is EmptyItem
            }
            is SearchFieldItem -> {
                newItem is SearchFieldItem
            }
            is PlaceTag -> {
                (newItem as? PlaceTag)?.let { newPlaceTag ->
                    oldItem.id == newPlaceTag.id
                } ?: false
            }
            is TagGroupMoreItem -> {
                (newItem as? TagGroupMoreItem)?.let { newTagGroup ->
                    oldItem.tagGroup.id == newTagGroup.tagGroup.id
                } ?: false
            }
            is TagGroupTitleItem -> {
                (newItem as? TagGroupTitleItem)?.let { newTagGroupTitle ->
                    oldItem.title == newTagGroupTitle.title
                } ?: false
            }
            else -> {
                // Any other type is logged and never matches, so it is redrawn on every update.
                Logger.tag(TAG).d(IllegalStateException("${oldItem::class} is not implemented in diff utils"))
                false
            }
        }
    }
}
