/*
 * Adapter delegate for earned stamp marks. It claims only StampsMarkGridElement items whose earned
 * flag is true, inflates the earned-stamp layout into a CampaignViewHolder and binds nothing, so
 * the layout alone draws the cell. The not-earned delegate takes the same element type when the
 * flag is false, so each mark goes to exactly one of the two.
 */
package ru.evnovel.guestapp.ui.adapters.stamps

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui_data.stamps.StampsMarkGridElement

class StampEarnedItemDelegate : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is StampsMarkGridElement &&
            (items[position] as StampsMarkGridElement).earned
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = layoutInflater.inflate(R.layout.item_stamp_earned, parent, false)
        return CampaignViewHolder(view)
    }

    /**
     * The bind is empty because the earned cell shows no per-item data, so a recycled holder needs
     * no reset.
     */
    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) { }
}
