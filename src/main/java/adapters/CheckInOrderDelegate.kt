/*
 * Shows one order line with its name, its price and its quantity in a mixed DisplayableItem list.
 * isForViewType picks OrderItem positions, onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it using a money formatter supplied by the caller.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.NumberUtils
import utils.ViewUtils
import com.redmadrobot.plazius.model.app.OrderItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R

/**
 * getAsMoney takes the total price and a currency name that may be null, and returns the text
 * shown as the price.
 */
class CheckInOrderDelegate(private val getAsMoney: (Int, String?) -> String)
    : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, i: Int): Boolean {
        return items[i] is OrderItem
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_check_in_order, parent, false)
        return CampaignViewHolder(view)
    }

    /**
     * The cast to OrderItem depends on isForViewType having matched this position; any other item
     * type would throw ClassCastException.
     */
    override fun onBindViewHolder(items: List<DisplayableItem>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[i] as OrderItem
        val itemView = holder.itemView
        (itemView.findViewById<View>(ViewIds.item_order_name) as TextView)
            .text = item.name

        // Форматируем цену.
        (itemView.findViewById<View>(ViewIds.item_order_price) as TextView)
            .text = getAsMoney.invoke(item.totalPrice, item.currencyName)

        // Добавлем множитель для позиции.
        val quantity: Double = item.quantity
        (itemView.findViewById<View>(ViewIds.item_order_count) as TextView)
            .text = itemView.resources.getString(R.string.my_order_item_count_placeholder, NumberUtils.formatNumber(quantity))

        // Показываем множитель для блюда, если количество не равно 1.
        val countView = (itemView.findViewById<View>(ViewIds.item_order_count) as TextView)
        // The multiplier is hidden only when the quantity is exactly 1.0; for 2.0 or 0.5 it stays
        // visible with the formatted number.
        ViewUtils.setVisible(countView, quantity != 1.0)
    }

}
