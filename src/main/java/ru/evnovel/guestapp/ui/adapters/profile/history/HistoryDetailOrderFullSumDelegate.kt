/*
 * Binds the total-sum row of an order history detail list. The value is formatted by the injected
 * getAsMoney with the currency carried on the HistoryOrderFullSumWithCurrency item. The label is
 * set from a string resource on every bind.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import uidata.HistoryOrderFullSumWithCurrency
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R

/**
 * Bind total sum information item for history details.
 */
class HistoryDetailOrderFullSumDelegate(
	private val getAsMoney: (Int, CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

	override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
		val view = layoutInflater.inflate(R.layout.item_activity_history_detail_full_sum_x, parent, false)
		return CampaignViewHolder(view)
	}

	override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
		return items[position] is HistoryOrderFullSumWithCurrency
	}

	override fun onBindViewHolder(items: List<DisplayableItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
		// The cast relies on isForViewType having matched this position; a different item type
		// would throw ClassCastException.
		val item = items[position] as HistoryOrderFullSumWithCurrency
		val view = holder.itemView
		view.findViewById<TextView>(ViewIds.item_activity_history_detail_full_sum_value).text = getAsMoney(item.sum, item.currency)
		// The label does not depend on the item but is reset on each bind, so a recycled view
		// always ends up showing the total-sum label.
		view.findViewById<TextView>(ViewIds.item_activity_history_detail_full_sum_label).text = view.context.getString(R.string.history_details_total_sum_label)
	}
}
