package ru.evnovel.guestapp.ui.adapters.organization.rank

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * Blank space after the last rank row, so the list can be scrolled until the current rank sits at
 * its top.
 *
 * @property ranks the rows the filler follows
 * @property totalHeight the height, in px, the list has for the rows from the current rank down
 */
data class EmptyFiller(
    val ranks: List<DisplayableItem>,
    val totalHeight: Int
) : DisplayableItem
