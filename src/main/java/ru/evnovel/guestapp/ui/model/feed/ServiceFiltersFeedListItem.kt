package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

data class ServiceFiltersFeedListItem(
    override val items: AdapterData<List<DisplayableItem>>
) : HorizontalItems(items) {

    /**
     * Compares only sizes and the titles of leading service filters. Counts, tags and selection
     * state are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ServiceFiltersFeedListItem) {
            return false
        }

        if (other.items.items.size != items.items.size) {
            return false
        }

        // Titles are compared only up to the first item that is not a service filter
        for (index in items.items.indices) {
            val item = items.items[index]
            val otherItem = other.items.items[index]

            // For example, [A, banner, B] and [A, banner, C] compare equal, because checking stops
            // at the banner.
            if (item !is ServiceFilterListItem || otherItem !is ServiceFilterListItem) {
                break
            }
            if (item.title != otherItem.title) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Only the size is hashed: equals stops at the first item that is not a service filter
        // in either list, so titles cannot be hashed without breaking consistency with equals.
        return items.items.size
    }
}
