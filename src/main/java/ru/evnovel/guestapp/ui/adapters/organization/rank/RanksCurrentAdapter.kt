/*
 * The row for the rank of type CURRENT. It only sets the label that marks the rank as the guest's
 * own, and leaves the progress bar hidden as RankRowDelegate set it.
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
 * The guest's current rank, marked as theirs.
 */
class RanksCurrentAdapter(
    getCurrencySymbol: (CurrencyInfo) -> String?
) : RankRowDelegate(getCurrencySymbol) {

    override fun isForRank(item: RankData): Boolean = item.rankType == RankType.CURRENT

    override fun bindStatus(item: RankData, status: TextView, progress: ProgressBar) {
        status.visibility = View.VISIBLE
        status.setText(R.string.profile_wallet_info_label_rank)
    }
}
