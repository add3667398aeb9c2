package delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.builder.PaymentResultItem
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The payment details of the receipt, shown while the expandable group is open: one row a way
 * of paying (card, cash, bonuses, tips), the sums formatted by [getAsMoney]. A tap on the
 * details folds the group again through [onToggleGroup].
 */
class MoneyFormatterAdapter(
    private val onToggleGroup: () -> Unit,
    private val getAsMoney: (Int, CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PaymentResultItem.Costs

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_payment_result_costs, parent, false)
        view.setOnClickListener { onToggleGroup() }
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as PaymentResultItem.Costs
        bindPaymentResultRows(holder.itemView as LinearLayout, item.items, getAsMoney)
    }
}
