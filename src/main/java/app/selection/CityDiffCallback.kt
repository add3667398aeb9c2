/*
 * Diff callback for city lists: two rows are the same item when their city ids match, and their
 * content is unchanged only when the wrapper items are equal.
 */
package app.selection

import selection.CitySelectionWrapperItem
import com.redmadrobot.plazius.ui.adapter.BaseDiffCallback

class CityDiffCallback(oldItems: List<CitySelectionWrapperItem>, newItems: List<CitySelectionWrapperItem>) :
        BaseDiffCallback<CitySelectionWrapperItem>(
                oldItems, newItems
        ) {

    override fun sameContent(newItem: CitySelectionWrapperItem, oldItem: CitySelectionWrapperItem): Boolean = newItem == oldItem

    override fun sameItems(newItem: CitySelectionWrapperItem, oldItem: CitySelectionWrapperItem): Boolean = newItem.city.id == oldItem.city.id
}
