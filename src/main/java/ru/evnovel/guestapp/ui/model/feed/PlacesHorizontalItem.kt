/*
 * Holds a titled horizontal row of places. Equality ignores the title and compares the rows by the
 * idAfisha of each ShortPlace, in order.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.guestapp.model.place.ShortPlace

data class PlacesHorizontalItem(
    val title: String,
    override val items: AdapterData<List<DisplayableItem>>
) : HorizontalItems(items) {

    override fun equals(other: Any?): Boolean {
        if (other !is PlacesHorizontalItem) {
            return false
        }

        if (other.items.items.size != items.items.size) {
            return false
        }

        return items.items.indices.all { index ->
            val item = items.items[index]
            val otherItem = other.items.items[index]

            // Any entry that is not a ShortPlace, on either side, yields false.
            item is ShortPlace && otherItem is ShortPlace &&
                    otherItem.idAfisha == item.idAfisha
        }
    }

    override fun hashCode(): Int {
        // Hashes the list of idAfisha values, with null for entries that are not places, so equal
        // rows hash alike.
        return items.items.map { (it as? ShortPlace)?.idAfisha }.hashCode()
    }
}
