/*
 * Claims only expandable groups that are still closed and renders them as a fixed button row whose
 * click calls onClick. The row carries no item data, so binding does nothing.
 */
package delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.builder.PaymentResultItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The closed expandable group of the receipt: the "show more" button, which opens the payment
 * details through [onClick].
 */
class DelegateAction(
    private val onClick: () -> Unit
) : AdapterDelegate<DisplayableItem>() {

    /**
     * Open groups and every other item fall through to the adapter's other delegates.
     */
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        (items[position] as? PaymentResultItem.ExpandableGroup)?.expanded == false

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_payment_result_action, parent, false)
        // The listener is set once per holder, since every closed group triggers the same action.
        view.setOnClickListener { onClick() }
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = Unit
}
