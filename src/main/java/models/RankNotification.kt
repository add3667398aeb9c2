package models

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** A notice about the guest's rank at a place: a title and a text (empty when only the title counts). */
data class RankNotification(
    val title: String,
    val text: String
) : DisplayableItem
