/*
 * Adapter delegate for stamp marks not yet earned. It claims StampsMarkGridElement items whose
 * earned flag is false, which is the complement of the earned delegate, and inflates the
 * not-earned layout. On bind it writes the element's stamp number into the cell's text view.
 */
package ru.evnovel.guestapp.ui.adapters.stamps

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import app.ids.ViewIds
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui_data.stamps.StampsMarkGridElement

class StampNotEarnedItemDelegate : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        // The earned flag splits one element type between this delegate and the earned one, so the
        // two never claim the same position.
        return items[position] is StampsMarkGridElement &&
            (items[position] as StampsMarkGridElement).earned.not()
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = layoutInflater.inflate(R.layout.item_stamp_not_earned, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val tmpViewItem: DisplayableItem = items[position]
        // The cast relies on isForViewType having matched this position; a mismatched item would
        // throw here.
        val item: StampsMarkGridElement = (tmpViewItem as StampsMarkGridElement?)!!
        val viewHolder = holder as ViewHolder
        viewHolder.bind(item)
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This is looked up once when the holder is created, so each bind only sets the text.
         */
        private val stampText: TextView = view.findViewById(ViewIds.stampText)

        fun bind(item: StampsMarkGridElement) {
            // The number is shown as plain decimal text. For example, stampNumber 7 shows "7".
            stampText.text = item.stampNumber.toString()
        }
    }
}
