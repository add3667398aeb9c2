/*
 * Pairs a nullable title with a list of displayable items as one tab data block.
 */
package ru.evnovel.guestapp.ui.model.organization

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class HorizontalListWithTitleBlock(
    val title: String?,
    val data: List<DisplayableItem>
) : PlaceTabData()
