/*
 * Wraps a section heading as a recycler item whose equality and hash depend only on the title
 * text.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class PlacesTitleItem(val title: String) : DisplayableItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacesTitleItem) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int = title.hashCode()
}
