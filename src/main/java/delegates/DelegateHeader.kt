/*
 * Binds the header row of the payment result list. The adapter picks this delegate for Header
 * items and inflates the header layout once per holder. Each bind then writes the status's title
 * and description into that layout.
 */
package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.builder.PaymentResultItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The top row of the payment result screen: the payment status, with its title when it has one
 * (a fully paid preorder) and its description.
 */
class DelegateHeader : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PaymentResultItem.Header

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(layoutInflater.inflate(R.layout.item_payment_result_header, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val status = (items[position] as PaymentResultItem.Header).status
        val title = holder.itemView.findViewById<TextView>(R.id.payment_result_header_title)
        title.text = status.title
        // GONE rather than INVISIBLE lets the description move up when there is no title. Holders
        // are reused, so the visibility is set again on every bind: a titled header bound after an
        // untitled one shows its title again.
        title.visibility = if (status.title != null) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.payment_result_header_description).text = status.description
    }
}
