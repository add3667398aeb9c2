/*
 * Holds a list of displayable items as one tab data block that has no title.
 */
package ru.evnovel.guestapp.ui.model.organization

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class HorizontalListBlock(
    val data: List<DisplayableItem>
) : PlaceTabData()
