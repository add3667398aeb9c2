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
 * The open expandable group of the receipt: an empty gap that sets the payment details below it
 * apart from the rows above. The closed group is [DelegateAction]'s button.
 */
class DelegateSpacer : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        (items[position] as? PaymentResultItem.ExpandableGroup)?.expanded == true

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(layoutInflater.inflate(R.layout.item_payment_result_spacer, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = Unit
}
