/*
 * Lists order lines from a fixed list of OrderItem, using the same row layout as the check-in
 * order delegate. bind fills the name and the price, then adds a quantity multiplier that is
 * hidden when the quantity is 1.
 */
package adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.NumberUtils
import utils.ViewUtils
import com.redmadrobot.plazius.model.app.OrderItem
import com.redmadrobot.plazius.model.recycler.ConstantValueAdapter
import ru.evnovel.client.R

/** ### Адаптер для элементов заказа ### **/
class OrderItemAdapter(items: List<OrderItem>, private val getAsMoney: (Int, String) -> String)
    : ConstantValueAdapter<OrderItem, OrderItemAdapter.OrderItemHolder>(items) {

    /**
     * This is the same item_check_in_order layout that CheckInOrderDelegate inflates, so changes
     * to it affect both lists.
     */
    override val lineResourceId: Int
        get() = R.layout.item_check_in_order

    override fun createHolder(view: View): OrderItemHolder {
        return OrderItemHolder(view)
    }

    /**
     * Views are found through itemView on each bind, because OrderItemHolder does not keep any
     * fields.
     */
    override fun bind(holder: OrderItemHolder, item: OrderItem, position: Int) {
        val itemView = holder.itemView
        (itemView.findViewById<View>(ViewIds.item_order_name) as TextView)
            .text = item.name

        // Форматируем цену.
        (itemView.findViewById<View>(ViewIds.item_order_price) as TextView)
            .text = getAsMoney.invoke(item.totalPrice, item.currencyName)

        // Добавлем множитель для позиции.
        val textView = itemView.findViewById<View>(ViewIds.item_order_count) as TextView
        // Unlike CheckInOrderDelegate, the quantity goes through the all_x_multiplier format
        // string, for example the formatted number of 3.0 is placed into that pattern.
        textView.text = String.format(itemView.context.getString(R.string.all_x_multiplier), NumberUtils.formatNumber(item.quantity))
        // The same count view is looked up again; it is hidden only when the quantity equals
        // exactly 1.0.
        ViewUtils.setVisible(itemView.findViewById<TextView>(ViewIds.item_order_count), item.quantity != 1.0)
    }

    /** Обертка для ячейки. */
    class OrderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
