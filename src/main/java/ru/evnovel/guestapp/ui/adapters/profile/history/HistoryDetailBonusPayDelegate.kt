/*
 * Renders a bonus-payment row in the order history detail list. The delegate claims any
 * HistoryBonusPayItem and writes its amount into one text view, formatted by PriceFormatter.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import uidata.HistoryBonusPayItem
import android.view.View
import android.widget.TextView
import app.ids.ViewIds
import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.recycler.RvAdapterDelegate
import ru.evnovel.client.R

/**
 * Bind bonus information item for history details.
 */
class HistoryDetailBonusPayDelegate : RvAdapterDelegate<HistoryBonusPayItem>() {

	override val layoutId: Int = R.layout.item_activity_history_detail_bonuses_pay_x

	override fun checkViewType(item: DisplayableItem): Boolean {
		return item is HistoryBonusPayItem
	}

	override fun bindWithItem(item: HistoryBonusPayItem, view: View, payloads: List<Any>) {
		// The currency is read from CurrentCurrencyProvider on every bind rather than stored on
		// the item, so the row shows whatever currency the provider reports at bind time.
		view.findViewById<TextView>(ViewIds.item_activity_history_detail_bonuses_pay_value).text = PriceFormatter.format(item.amount, CurrentCurrencyProvider.currentCurrency())
	}
}
