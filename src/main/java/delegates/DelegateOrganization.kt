/*
 * Binds order history rows of the payment result list. OrderHistory items are matched by type, and
 * their layout is inflated once per holder. Each bind writes the organization name and sets a
 * listener on the link that passes this row's order id and organization to the callback given to
 * the constructor.
 */
package delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.builder.PaymentResultItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The order history row of a receipt: the place's name and the link to the order's details; a
 * tap on the link passes the order id and the place to [onOrderClick].
 */
class DelegateOrganization(
    private val onOrderClick: (String, OrganizationInfo) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PaymentResultItem.OrderHistory

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(layoutInflater.inflate(R.layout.item_payment_result_organization, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val orderInfo = (items[position] as PaymentResultItem.OrderHistory).orderInfo
        holder.itemView.findViewById<TextView>(R.id.payment_result_organization_name).text = orderInfo.organization.name
        // The listener is replaced on every bind, and the lambda captures this position's
        // orderInfo. A tap on a reused holder therefore reports the order last bound to it, not an
        // earlier one.
        holder.itemView.findViewById<TextView>(R.id.payment_result_organization_order_link).setOnClickListener {
            onOrderClick(orderInfo.orderId, orderInfo.organization)
        }
    }
}
