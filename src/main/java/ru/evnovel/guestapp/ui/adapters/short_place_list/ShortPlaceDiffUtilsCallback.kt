package ru.evnovel.guestapp.ui.adapters.short_place_list

import androidx.recyclerview.widget.DiffUtil
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * Compares two lists of places (with their other rows: titles, loaders, stubs). Places match by
 * their catalogue id; any other row matches a row of the same class. Contents are compared with
 * equals, so a place whose fields changed (e.g. turned favourite) is rebound.
 */
class ShortPlaceDiffUtilsCallback(
    private val oldItems: List<DisplayableItem>,
    private val newItems: List<DisplayableItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return if (oldItem is ShortPlace && newItem is ShortPlace) {
            oldItem.idAfisha == newItem.idAfisha
        } else {
            oldItem::class == newItem::class
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
