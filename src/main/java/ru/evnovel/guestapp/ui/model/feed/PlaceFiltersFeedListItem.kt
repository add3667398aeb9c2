/*
 * Holds a titled horizontal row of recycler items. Equality ignores the title and checks, position
 * by position, that both rows hold PlaceFilterListItem entries with equal filters.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

data class PlaceFiltersFeedListItem(
    val title: String,
    override val items: AdapterData<List<DisplayableItem>>
) : HorizontalItems(items) {

    override fun equals(other: Any?): Boolean {
        if (other !is PlaceFiltersFeedListItem) {
            return false
        }

        if (other.items.items.size != items.items.size) {
            return false
        }

        return items.items.indices.all { index ->
            val item = items.items[index]
            val otherItem = other.items.items[index]

            // A position holding anything other than a PlaceFilterListItem on either side yields
            // false.
            item is PlaceFilterListItem && otherItem is PlaceFilterListItem &&
                    item.filter == otherItem.filter
        }
    }

    override fun hashCode(): Int {
        return items.items.hashCode()
    }
}
