package com.redmadrobot.plazius.model.app.rank

import com.redmadrobot.plazius.model.app.CurrentRank
import com.redmadrobot.plazius.model.app.Rank

/**
 * Where a rank stands against the guest's current rank.
 */
enum class RankType {
    /** Below the current rank: already reached. */
    PASSED,

    /** The guest's current rank. */
    CURRENT,

    /** Above the current rank, or any rank when the guest has none yet. */
    NEXT
}

/**
 * Compares this rank's index with the index of [currentRank].
 */
fun Rank.getRankType(currentRank: CurrentRank?): RankType = when {
    currentRank == null || index > currentRank.index -> RankType.NEXT
    index == currentRank.index -> RankType.CURRENT
    else -> RankType.PASSED
}
