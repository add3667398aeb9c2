package ru.evnovel.guestapp.ui.adapters.organization.rank

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.rank.RankData
import ru.evnovel.client.R

/**
 * The rank the guest is heading for: how far the guest's accumulated sum has got toward its
 * threshold and how much is left to spend.
 */
class RanksProgressAdapter(
    getCurrencySymbol: (CurrencyInfo) -> String?
) : RankRowDelegate(getCurrencySymbol) {

    override fun isForRank(item: RankData): Boolean = item.isNextToReach()

    override fun bindStatus(item: RankData, status: TextView, progress: ProgressBar) {
        val accumulated = item.currentRank?.accumulated ?: 0
        val threshold = item.accumulateToAchieve
        // For example, 200 of a 500 threshold gives 40 and 300 left; a zero threshold counts as
        // reached.
        val percent = if (threshold <= 0) 100 else minOf(accumulated, threshold) * 100 / threshold
        progress.visibility = View.VISIBLE
        progress.progress = percent
        status.visibility = View.VISIBLE
        status.text = status.context.getString(
            R.string.rank_row_left_to_reach,
            formatSum((threshold - accumulated).coerceAtLeast(0), item.currencyInfo)
        )
    }
}
