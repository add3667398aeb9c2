/*
 * Wraps one ContentFilter as a recycler item whose equality and hash depend only on that filter.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.feed.ContentFilter

data class PlaceFilterListItem(val filter: ContentFilter) : DisplayableItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceFilterListItem) return false

        if (filter != other.filter) return false

        return true
    }

    /**
     * Hashes the filter alone, consistent with equals.
     */
    override fun hashCode(): Int = filter.hashCode()
}
