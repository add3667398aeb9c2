/*
 * Adapter delegate for gift cells in the stamp grid. It claims every StampsGiftGridElement and
 * inflates the gift layout into its inner ViewHolder. On bind it wires the whole cell's click to
 * the onGiftClick callback given by the owner and passes the bound element.
 */
package ru.evnovel.guestapp.ui.adapters.stamps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui_data.stamps.StampsGiftGridElement

class StampGiftItemDelegate(
    private val onGiftClick: (StampsGiftGridElement) -> Unit,
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return (items[position] is StampsGiftGridElement)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = layoutInflater.inflate(R.layout.item_stamp_gift, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val tmpViewItem: DisplayableItem = items[position]
        // isForViewType has already matched this position to StampsGiftGridElement, so the cast
        // succeeds; any other item type reaching here would throw.
        val item: StampsGiftGridElement = (tmpViewItem as StampsGiftGridElement?)!!
        val viewHolder = holder as ViewHolder
        viewHolder.bind(item)
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: StampsGiftGridElement) {
            // The listener is replaced on every bind, so a recycled holder reports the element it
            // shows now, not the one it held before.
            itemView.setOnClickListener { onGiftClick(item) }
        }
    }
}
