package com.redmadrobot.plazius.model.app.rank

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.CurrentRank
import com.redmadrobot.plazius.model.app.Rank
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * One row of a place's rank list.
 *
 * @property rankType where [rank] stands against [currentRank]
 * @property progressInPercent progress toward the next rank, 0..100
 * @property pointValueBeforeUp sum of the thresholds of all ranks up to and including [rank]
 */
data class RankData(
    val rank: Rank,
    val currentRank: CurrentRank?,
    val rankType: RankType,
    val accumulateToAchieve: Int,
    val balance: Int,
    val currencyInfo: CurrencyInfo,
    val progressInPercent: Int,
    val pointValueBeforeUp: Int
) : DisplayableItem
