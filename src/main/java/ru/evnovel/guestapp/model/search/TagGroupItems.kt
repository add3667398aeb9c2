package ru.evnovel.guestapp.model.search

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.tag.PlaceTagGroup

/*
 * The rows of the tag groups screen besides the tags themselves.
 */

/** The title of a group of tags. */
data class TagGroupTitleItem(val title: String) : DisplayableItem

/**
 * The "more" row of a group showing only its first tags: it opens the whole [tagGroup];
 * [selectedCount] tells how many of the tags it hides are selected.
 */
data class TagGroupMoreItem(
    val selectedCount: Int?,
    val tagGroup: PlaceTagGroup
) : DisplayableItem
