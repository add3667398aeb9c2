/*
 * Supplies history detail list rows for HistoryDetailsRefundsWithCurrency items, showing a refunds
 * amount and a bonuses amount. isForViewType claims matching items, and onCreateViewHolder
 * inflates the refunds layout. onBindViewHolder formats each amount with the injected getAsMoney,
 * using the item's own currency. Each optional amount is passed to ViewUtils.bindOptional together
 * with its container.
 */
package ui.history.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import utils.ViewUtils
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import history.HistoryDetailsRefundsWithCurrency
import ru.evnovel.client.R

/**
 * getAsMoney turns an integer amount plus a currency into display text; this class never formats
 * money itself.
 */
internal class HistoryRefundsAdapterDelegate(
        private val getAsMoney: (Int, CurrencyInfo) -> String
): AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is HistoryDetailsRefundsWithCurrency
    }

    override fun onBindViewHolder(
            items: List<DisplayableItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        // The cast relies on binding only positions this delegate claimed in isForViewType. Any
        // other item type throws ClassCastException here.
        val item = items[position] as HistoryDetailsRefundsWithCurrency
        val view = holder.itemView

        val historyContainer = view.findViewById<FrameLayout>(ViewIds.refundsMoneyContainer)
        // The bind lambda receives the refunds amount and writes its formatted text. The fourth
        // argument is an empty lambda. Views are looked up again on every bind.
        ViewUtils.bindOptional(historyContainer, item.refundsAmount, { price ->
            view.findViewById<TextView>(ViewIds.refundsMoneyText).text = getAsMoney(price, item.currency)
        }, {})

        val bonusesContainer = view.findViewById<FrameLayout>(ViewIds.bonusesContainer)
        // Bonuses use the same currency as refunds, so both amounts are formatted alike.
        ViewUtils.bindOptional(bonusesContainer, item.bonusesAmount, { cashback ->
            view.findViewById<TextView>(ViewIds.bonusesText).text = getAsMoney(cashback, item.currency)
        }, {})
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = layoutInflater.inflate(
                R.layout.item_activity_history_detail_refunds,
                parent,
                false
        )
        return CampaignViewHolder(view)
    }
}
