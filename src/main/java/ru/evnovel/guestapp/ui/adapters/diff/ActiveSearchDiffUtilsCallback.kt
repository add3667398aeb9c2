/*
 * Tells DiffUtil how two snapshots of the active-search list line up, so the adapter can animate
 * moves and changes instead of redrawing everything. areItemsTheSame decides which rows are the
 * same entry, and areContentsTheSame, consulted only for matched pairs, decides whether a matched
 * row must be rebound.
 */
package ru.evnovel.guestapp.ui.adapters.diff

import androidx.recyclerview.widget.DiffUtil

import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.guestapp.model.active_search.ShortPlaceItem
import ru.evnovel.guestapp.model.active_search.SuggestItem
import ru.evnovel.guestapp.model.active_search.TagItem
import ru.evnovel.guestapp.model.active_search.TitleItem

class ActiveSearchDiffUtilsCallback(
    val oldItems: List<DisplayableItem>,
    val newItems: List<DisplayableItem>
): DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.count()

    override fun getNewListSize(): Int = newItems.count()

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newItems[newItemPosition]
        val oldItem = oldItems[oldItemPosition]
        return newItem == oldItem
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Title and suggestion rows match only when fully equal, so an edited one shows as a
        // removal plus an insertion. Places match by afishaId and tags by id, and == true turns a
        // failed cast into false.
        return when (oldItem) {
            is TitleItem -> {
                oldItem == newItem
            }
            is SuggestItem -> {
                oldItem == newItem
            }
            is ShortPlaceItem -> {
                (newItem as? ShortPlaceItem)?.let { newPlace ->
                    oldItem.afishaId == newPlace.afishaId
                } == true
            }
            is TagItem -> {
                (newItem as? TagItem)?.let { newTag ->
                    oldItem.id == newTag.id
                } == true
            }
            else -> {
                false
            }
        }
    }
}
