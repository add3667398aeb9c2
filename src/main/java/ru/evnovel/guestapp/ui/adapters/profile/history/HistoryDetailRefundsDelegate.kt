/*
 * Renders the refund and bonus-accrual summary row of a history detail list for
 * HistoryDetailsRefundsWithCurrency items. The two sections follow the same pattern and differ
 * only in view ids and the amount field they read. Each section is handed to
 * ViewUtils.bindOptionalAmount with its container, amount and a lambda that writes the money text.
 * Currency formatting is delegated to the getAsMoney function passed in at construction.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import history.HistoryDetailsRefundsWithCurrency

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

import ru.evnovel.client.R

class HistoryDetailRefundsDelegate(
    private val getAsMoney: (amount: Int, currency: CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is HistoryDetailsRefundsWithCurrency

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_activity_history_detail_refunds_x,
            parent,
            false
        )
        return CampaignViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as HistoryDetailsRefundsWithCurrency
        with(holder.itemView) {
            // The bindText lambda formats the amount it receives from the helper, not a value read
            // directly from the item. It always pairs that amount with the item's own currency.
            ViewUtils.bindOptionalAmount(
                container = findViewById<FrameLayout>(ViewIds.refundBonusLayout),
                amount = item.refundsAmount,
                bindText = { amount ->
                    findViewById<TextView>(ViewIds.refundText).text =
                        getAsMoney.invoke(amount, item.currency)
                },
                configureDefaultState = {}
            )

            ViewUtils.bindOptionalAmount(
                container = findViewById<FrameLayout>(ViewIds.accrualBonusLayout),
                amount = item.bonusesAmount,
                bindText = { amount ->
                    findViewById<TextView>(ViewIds.accrualText).text =
                        getAsMoney.invoke(amount, item.currency)
                },
                configureDefaultState = {}
            )
        }
    }
}
