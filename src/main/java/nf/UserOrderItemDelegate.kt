package nf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.split_order.SplitOrderUserChosenItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * A dish the guest has taken, in the split's bottom panel: name, modifiers and the price written
 * by [getAsMoney].
 */
class UserOrderItemDelegate(
    private val getAsMoney: (Int, CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is SplitOrderUserChosenItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        UserDishViewHolder(layoutInflater.inflate(R.layout.item_split_order_user_dish, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as SplitOrderUserChosenItem
        val view = holder.itemView
        view.findViewById<TextView>(R.id.split_order_user_dish_name).text = item.itemName
        val modifiers = item.modifiers.orEmpty().joinToString { it.name }
        with(view.findViewById<TextView>(R.id.split_order_user_dish_modifiers)) {
            text = modifiers
            visibility = if (modifiers.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.split_order_user_dish_price).text = getAsMoney(item.itemCost, item.currencyInfo)
    }

    private class UserDishViewHolder(root: View) : BaseViewHolder(root)
}
