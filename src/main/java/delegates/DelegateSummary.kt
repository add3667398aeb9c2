/*
 * Binds the totals row of the payment result. Summary items are matched by type and inflated into
 * a LinearLayout holder. The rows are filled by bindPaymentResultRows, the same helper the costs
 * delegate uses, with the formatter passed to this constructor.
 */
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
 * The totals of the payment result: the order total, the tips and the bonuses earned, one row
 * each, the sums formatted by [getAsMoney].
 */
class DelegateSummary(
    private val getAsMoney: (Int, CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PaymentResultItem.Summary

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(layoutInflater.inflate(R.layout.item_payment_result_summary, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as PaymentResultItem.Summary
        // The helper clears the container before adding rows, so rebinding a reused holder
        // replaces its rows. The itemView must be a LinearLayout, or the cast fails.
        bindPaymentResultRows(holder.itemView as LinearLayout, item.items, getAsMoney)
    }
}
