/*
 * Renders one ordered product row in a history detail list. The delegate claims positions holding
 * an OrderItemWithCurrency, inflates the row layout without attaching it to the parent, and on
 * bind fills in the product name, total price and quantity. The price string comes from the
 * getAsMoney function passed in at construction, so the caller decides how money is formatted.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import app.rx.formatQuantity

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderItemWithCurrency
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder

import ru.evnovel.client.R

class HistoryDetailOrderItemDelegate(
    private val getAsMoney: (amount: Int, currency: CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is OrderItemWithCurrency

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_activity_history_detail_order_item_x,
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
        // This cast relies on the adapter having matched this position through isForViewType; any
        // other item type here throws ClassCastException.
        val orderItem = items[position] as OrderItemWithCurrency
        with(holder.itemView) {
            findViewById<TextView>(ViewIds.productName).text = orderItem.item.name
            findViewById<TextView>(ViewIds.cost).text =
                getAsMoney.invoke(orderItem.item.totalPrice, orderItem.currency)

            // The multiplier is only shown when more than a single unit was ordered
            if (orderItem.item.quantity != 1.0) {
                findViewById<TextView>(ViewIds.quantity).text = context.getString(
                    R.string.all_x_multiplier
                ).format(
                    orderItem.item.quantity.formatQuantity()
                )
            } else {
                // The text is cleared explicitly because recycled rows keep their old text. For
                // example, a view last bound to a quantity 2.0 item and reused for a quantity 1.0
                // item would otherwise still show the old multiplier.
                findViewById<TextView>(ViewIds.quantity).text = ""
            }
        }
    }
}
