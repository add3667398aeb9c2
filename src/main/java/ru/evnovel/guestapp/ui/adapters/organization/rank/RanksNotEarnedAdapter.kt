package ru.evnovel.guestapp.ui.adapters.organization.rank

import android.widget.ProgressBar
import android.widget.TextView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.rank.RankType

/**
 * A rank above the one the guest is heading for: only its name, percentage and threshold show.
 * The next rank to reach is [RanksProgressAdapter]'s.
 */
class RanksNotEarnedAdapter(
    getCurrencySymbol: (CurrencyInfo) -> String?
) : RankRowDelegate(getCurrencySymbol) {

    override fun isForRank(item: RankData): Boolean = item.rankType == RankType.NEXT && !item.isNextToReach()

    override fun bindStatus(item: RankData, status: TextView, progress: ProgressBar) {
    }
}
