package nf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.split_order.SplitOrderUserChosenOverallItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The total of the dishes the guest has taken, last in the split's bottom panel, written by
 * [getAsMoney].
 */
class UserOrderGroupDelegate(
    private val getAsMoney: (Int, CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is SplitOrderUserChosenOverallItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        TotalViewHolder(layoutInflater.inflate(R.layout.item_split_order_user_total, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as SplitOrderUserChosenOverallItem
        holder.itemView.findViewById<TextView>(R.id.split_order_user_total_amount).text =
            getAsMoney(item.totalAmount, item.currencyInfo)
    }

    private class TotalViewHolder(root: View) : BaseViewHolder(root)
}
