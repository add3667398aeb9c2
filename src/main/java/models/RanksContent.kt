package models

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The rank screen's content: the rank rows, a notice about the guest's rank if there is one, and
 * whether the guest holds the highest rank.
 */
data class RanksContent(
    val ranks: List<DisplayableItem>,
    val notification: RankNotification?,
    val isLastRank: Boolean
)
