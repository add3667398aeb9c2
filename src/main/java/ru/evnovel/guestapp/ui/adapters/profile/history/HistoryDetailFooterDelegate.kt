/*
 * Binds the footer of an order history detail list. isForViewType accepts any HistoryFooterItem,
 * and onBindViewHolder then branches on the concrete subtype. Delivery items fill the address and
 * a comment, while pre-order items fill only the address. Footer subtypes other than these two get
 * no binding in this delegate.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import uidata.HistoryDeliveryItem
import uidata.HistoryFooterItem
import uidata.HistoryPreOrderItem
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import utils.ViewUtils
import com.redmadrobot.evnovel.model.app.hisotry.DeliveryOrderInfo
import com.redmadrobot.evnovel.model.app.hisotry.PreOrderInfo
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R

class HistoryDetailFooterDelegate : AdapterDelegate<DisplayableItem>() {

	override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
		val view = layoutInflater.inflate(R.layout.item_activity_history_detail_footer_x, parent, false)
		return CampaignViewHolder(view)
	}

	override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
		return items[position] is HistoryFooterItem
	}

	override fun onBindViewHolder(items: List<DisplayableItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
		val item = items[position]

		// when is used as a statement, so subtypes that match neither branch fall through silently
		// instead of failing to compile.
		when (item) {
			is HistoryDeliveryItem -> bindDeliveryInfo(item.info, holder)
			is HistoryPreOrderItem -> bindPreOrderInfo(item.info, holder)
		}
	}

	private fun bindDeliveryInfo(info: DeliveryOrderInfo, holder: RecyclerView.ViewHolder) {
		val view = holder.itemView
		view.findViewById<TextView>(ViewIds.item_activity_history_detail_footer_address).text = info.address
		val commentValue = view.findViewById<TextView>(ViewIds.item_activity_history_detail_footer_comment)
		// description goes through bindText; the lambda writes the value it receives into the same
		// comment view, looked up again by id.
		ViewUtils.bindText(commentValue, info.description) { view.findViewById<TextView>(ViewIds.item_activity_history_detail_footer_comment).text = it }
	}

	private fun bindPreOrderInfo(info: PreOrderInfo, holder: RecyclerView.ViewHolder) {
		val view = holder.itemView
		// Pre-orders carry no comment on this path, so the comment view is not touched here.
		view.findViewById<TextView>(ViewIds.item_activity_history_detail_footer_address).text = info.address

	}
}
