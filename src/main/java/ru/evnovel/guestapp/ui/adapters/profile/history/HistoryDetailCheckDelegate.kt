/*
 * Binds the receipt summary of an order history detail screen: the total, an optional
 * struck-through original price, and optional bonus and tip rows. Money text comes from the
 * injected getAsMoney, called with the item's own currency. The exception is the bonus row, which
 * uses PriceFormatter with the app's current currency. Each optional part is handed to a ViewUtils
 * helper together with the lambda that fills it.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import uidata.HistoryCheckInfo
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import utils.ViewUtils
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R

/**
 * getAsMoney turns an amount and a currency into display text and is used for the total, the
 * original sum and the tips.
 */
class HistoryDetailCheckDelegate(
	private val getAsMoney: (Int, CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

	override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
		val view = layoutInflater.inflate(R.layout.item_activity_history_detail_check_x, parent, false)
		return CampaignViewHolder(view)
	}

	override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
		return items[position] is HistoryCheckInfo
	}

	override fun onBindViewHolder(items: List<DisplayableItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
		// The cast relies on isForViewType having matched this position; any other item type here
		// would throw ClassCastException.
		val item = items[position] as HistoryCheckInfo
		val view = holder.itemView
		view.findViewById<TextView>(ViewIds.item_activity_history_detail_check_total).text = getAsMoney(item.totalSum, item.currency)
		val discountValue = view.findViewById<TextView>(ViewIds.item_activity_history_detail_check_discount_value)
		// Inside the lambda the strike-through flag is added and the text is set to the original
		// sum, so the crossed-out figure is originalSum, not discountText.
		ViewUtils.bindText(discountValue, item.discountText) {
			discountValue.paintFlags = discountValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
			discountValue.text = getAsMoney(item.originalSum, item.currency)
		}
		val bonusPayItemLayout = view.findViewById<FrameLayout>(ViewIds.item_activity_history_detail_check_bonuses_container)
		// The empty second lambda means nothing extra is done for the absent case beyond what
		// bindOptional itself does.
		ViewUtils.bindOptional(bonusPayItemLayout,
			item.bonusAmount,
			{ view.findViewById<TextView>(ViewIds.item_activity_history_detail_check_bonuses_value).text = PriceFormatter.format(it, CurrentCurrencyProvider.currentCurrency()) },
			{ }
		)

		val tipsItemLayout = view.findViewById<FrameLayout>(ViewIds.item_activity_history_detail_check_tips_container)
		// Tips are formatted with the item's currency, like the total, unlike the bonus row above.
		ViewUtils.bindOptional(tipsItemLayout,
			item.tipsAmount,
			{ view.findViewById<TextView>(ViewIds.item_activity_history_detail_check_tips_value).text = getAsMoney(it, item.currency) },
			{ }
		)
	}
}
