/*
 * DiffUtil callback over two DisplayableItem lists: only FoundOrganization pairs can match as the
 * same item, by id, while contents are compared with equals.
 */
package app.recycler.diff

import androidx.recyclerview.widget.DiffUtil
import com.redmadrobot.plazius.model.app.search.FoundOrganization
import com.redmadrobot.plazius.model.recycler.DisplayableItem

class DisplayableItemDiffCallback(
        private val oldItems: List<DisplayableItem>,
        private val newItems: List<DisplayableItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // Any other pair, even two equal items of another type, counts as different items, so
        // DiffUtil reports a removal and an insertion instead of a change.
        if (oldItem is FoundOrganization && newItem is FoundOrganization) {
            return oldItem.id == newItem.id
        }
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition] == newItems[newItemPosition]

}
