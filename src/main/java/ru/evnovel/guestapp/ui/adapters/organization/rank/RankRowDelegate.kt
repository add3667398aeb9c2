package ru.evnovel.guestapp.ui.adapters.organization.rank

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.rank.RankType
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.recycler.RvAdapterDelegate
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.producer.PlaceRankDataProducer

/**
 * The common part of the rank rows of both rank screens: every row shows the rank's name, its
 * bonus percentage and a sum in the place's currency; each subclass picks the rows it shows and
 * fills the status line and the progress bar.
 *
 * @param getCurrencySymbol the symbol sums in the given currency are shown with
 */
abstract class RankRowDelegate(
    private val getCurrencySymbol: (CurrencyInfo) -> String?
) : RvAdapterDelegate<RankData>() {

    override val layoutId: Int = R.layout.item_rank

    /** True for the rows of this kind. */
    abstract fun isForRank(item: RankData): Boolean

    /** Fills the status line and the progress bar, which start hidden on every bind. */
    abstract fun bindStatus(item: RankData, status: TextView, progress: ProgressBar)

    override fun checkViewType(item: DisplayableItem): Boolean = item is RankData && isForRank(item)

    override fun bindWithItem(item: RankData, view: View, payloads: List<Any>) {
        val context = view.context
        view.findViewById<TextView>(R.id.item_rank_name).text =
            item.rank.rankName ?: context.getString(R.string.ranks_title, item.rank.index)
        view.findViewById<TextView>(R.id.item_rank_percent).text = context.getString(
            R.string.item_rank_percent_regex,
            PlaceRankDataProducer.formatPercent(item.rank.bonusPercentage)
        )
        view.findViewById<TextView>(R.id.item_rank_sum).text = formatSum(item.accumulateToAchieve, item.currencyInfo)

        // A reused holder may still show another rank's state, so both start hidden.
        val status = view.findViewById<TextView>(R.id.item_rank_status).apply { visibility = View.GONE }
        val progress = view.findViewById<ProgressBar>(R.id.item_rank_progress).apply { visibility = View.GONE }
        bindStatus(item, status, progress)
    }

    /** "500 ₽": the sum followed by the currency symbol, or the sum alone without a symbol. */
    protected fun formatSum(sum: Int, currencyInfo: CurrencyInfo): String =
        "$sum ${getCurrencySymbol(currencyInfo).orEmpty()}".trim()
}

/**
 * True for the rank right above the guest's current one, the rank the guest is heading for (the
 * first rank when the guest has none yet).
 */
internal fun RankData.isNextToReach(): Boolean =
    rankType == RankType.NEXT && rank.index == (currentRank?.index ?: -1) + 1
