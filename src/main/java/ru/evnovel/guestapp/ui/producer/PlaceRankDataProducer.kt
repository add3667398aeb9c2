package ru.evnovel.guestapp.ui.producer

import app.rx.currencySymbol
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.model.place.PlaceCurrentRank
import ru.evnovel.guestapp.ui.model.organization.TitleWithAboutBlock
import ru.evnovel.guestapp.ui_data.place.CurrentRankListItem

/**
 * Builds the rank section of a place's privileges tab.
 */
object PlaceRankDataProducer {

    /**
     * The rank title (leading to the ranks' "about" screen) and the guest's current rank; null when
     * the guest has no rank at the place.
     */
    fun produceCurrentRankData(
        currentRank: PlaceCurrentRank?,
        resourceManager: ResourceManager
    ): List<DisplayableItem>? =
        currentRank?.let { (rank, accumulateToSpend, currencyInfo) ->
            listOf(
                TitleWithAboutBlock(
                    resourceManager.getString(R.string.profile_wallet_info_label_rank),
                    PlaceAboutType.RANK
                ),
                CurrentRankListItem(
                    rankName = rank.rankName ?: resourceManager.getString(R.string.ranks_title, rank.index),
                    cashback = resourceManager.getString(R.string.item_rank_percent_regex, formatPercent(rank.bonusPercentage)),
                    archiveSum = "$accumulateToSpend ${currencySymbol(currencyInfo, resourceManager).orEmpty()}".trim()
                )
            )
        }

    // 5.0 is shown as "5", 2.5 as "2.5"
    private fun formatPercent(percent: Double): String =
        if (percent % 1.0 == 0.0) percent.toLong().toString() else percent.toString()
}
