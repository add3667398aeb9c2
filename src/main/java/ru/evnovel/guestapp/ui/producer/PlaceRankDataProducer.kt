package ru.evnovel.guestapp.ui.producer

import app.rx.currencySymbol
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.RankConfirmation
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import models.RankNotification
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

    /**
     * The rank rows of a place's "about ranks" screen: a notice first when the current rank must
     * be confirmed (the sum still to spend) or is the highest one, then [ranks] in their order.
     *
     * @param currentRankIndex position of the current rank in [ranks], -1 when there is none
     */
    fun produceRanksData(
        currency: CurrencyInfo,
        confirmation: RankConfirmation?,
        ranks: List<RankData>,
        currentRankIndex: Int,
        getCurrencySymbol: (CurrencyInfo) -> String,
        resourceManager: ResourceManager
    ): List<DisplayableItem> {
        val notification = when {
            confirmation != null -> RankNotification(
                title = resourceManager.getString(R.string.ranks_confirmation_title),
                text = resourceManager.getString(
                    R.string.ranks_confirmation_text,
                    "${confirmation.sum} ${getCurrencySymbol(currency)}".trim()
                )
            )
            // An empty text makes a title-only notice
            currentRankIndex >= 0 && currentRankIndex == ranks.lastIndex -> RankNotification(
                title = resourceManager.getString(R.string.rank_row_last_rank),
                text = ""
            )
            else -> null
        }
        return listOfNotNull(notification) + ranks
    }

    // 5.0 is shown as "5", 2.5 as "2.5"
    internal fun formatPercent(percent: Double): String =
        if (percent % 1.0 == 0.0) percent.toLong().toString() else percent.toString()
}
