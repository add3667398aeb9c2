/*
 * The row for ranks of type PASSED. It shows the earned label and a progress bar set to 100, which
 * fills the bar while its max stays at the ProgressBar default of 100.
 */
package ru.evnovel.guestapp.ui.adapters.organization.rank

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.rank.RankType
import ru.evnovel.client.R

/**
 * A rank below the current one, already reached: its progress bar is full.
 */
class RanksEarnedAdapter(
    getCurrencySymbol: (CurrencyInfo) -> String?
) : RankRowDelegate(getCurrencySymbol) {

    override fun isForRank(item: RankData): Boolean = item.rankType == RankType.PASSED

    override fun bindStatus(item: RankData, status: TextView, progress: ProgressBar) {
        status.visibility = View.VISIBLE
        status.setText(R.string.rank_row_earned)
        progress.visibility = View.VISIBLE
        progress.progress = 100
    }
}
