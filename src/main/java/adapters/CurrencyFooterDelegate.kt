/*
 * Shows the footer of an order with the total amount in a mixed DisplayableItem list. It is picked
 * for OrderFooterItem positions, and the amount and its CurrencyInfo go through a formatter
 * supplied by the caller.
 */
package adapters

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
import app.receipt.OrderFooterItem

/** ### Делегат для подвала заказа с итоговой суммой ### **/
class CurrencyFooterDelegate(private val getAsMoney: (Int, CurrencyInfo) -> String)
    : AdapterDelegate<DisplayableItem>() {

    /**
     * Only OrderFooterItem positions are handled here, so a list can hold at most as many footers
     * as it has such items.
     */
    override fun isForViewType(items: List<DisplayableItem>, i: Int): Boolean {
        return items[i] is OrderFooterItem
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        val view = layoutInflater.inflate(
            /* resource   = */ R.layout.item_check_in_order_footer,
            /* root       = */ parent,
            /* attachToRoot= */ false
        )
        return CampaignViewHolder(view)
    }

    override fun onBindViewHolder(items: List<DisplayableItem>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The total view is looked up again on every bind, because CampaignViewHolder keeps no
        // reference to it.
        val v: TextView = holder.itemView.findViewById(ViewIds.order_footer_total)
        // The safe cast gives null for any other item type, and then the total text is set to
        // null, which leaves the view empty.
        val item = items[i] as? OrderFooterItem
        // Форматируем цену.
        v.text = item?.let { getAsMoney.invoke(it.amount, it.currency) }
    }

}
