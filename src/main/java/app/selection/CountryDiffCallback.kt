/*
 * Diff callback for country lists: two rows count as the same item when their country ids match,
 * and their content counts as unchanged only when the wrapper items are equal.
 */
package app.selection

import selection.CountrySelectionWrapperItem
import com.redmadrobot.plazius.ui.adapter.BaseDiffCallback

class CountryDiffCallback(oldItems: List<CountrySelectionWrapperItem>, newItems: List<CountrySelectionWrapperItem>) : BaseDiffCallback<CountrySelectionWrapperItem>(
        oldItems, newItems
) {

    override fun sameContent(newItem: CountrySelectionWrapperItem, oldItem: CountrySelectionWrapperItem): Boolean = newItem == oldItem

    override fun sameItems(newItem: CountrySelectionWrapperItem, oldItem: CountrySelectionWrapperItem): Boolean = newItem.country.id == oldItem.country.id
}
