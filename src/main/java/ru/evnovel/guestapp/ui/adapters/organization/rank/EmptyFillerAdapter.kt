package ru.evnovel.guestapp.ui.adapters.organization.rank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.rank.RankType
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.recycler.ViewHolder

/**
 * Shows an [EmptyFiller] as a blank row as high as what [EmptyFiller.totalHeight] leaves once the
 * rows from the current rank to the last one are laid out in [recycler]; with no current rank the
 * rows are counted from the first one.
 */
class EmptyFillerAdapter(
    private val recycler: RecyclerView
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is EmptyFiller

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(View(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        })

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val filler = items[position] as EmptyFiller
        val currentPosition = filler.ranks
            .indexOfFirst { it is RankData && it.rankType == RankType.CURRENT }
            .coerceAtLeast(0)
        // The filler is the last row, so the rows above it are already measured when it is
        // bound; only those from the current rank on take up the height.
        val rowsHeight = (0 until recycler.childCount)
            .map { recycler.getChildAt(it) }
            .filter { recycler.getChildAdapterPosition(it) in currentPosition until position }
            .sumOf { it.measuredHeight }
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            height = (filler.totalHeight - rowsHeight).coerceAtLeast(0)
        }
    }
}
