package delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.builder.PaymentResultItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The order history row of a receipt whose place has a phone: the place's name and its phone
 * as a tag; a tap on the tag passes the phone to [onPhoneClick] (to call the place). Rows without
 * a phone are [DelegateOrganization]'s.
 */
class DelegateTagList(
    private val onPhoneClick: (String) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        (items[position] as? PaymentResultItem.OrderHistory)?.phone != null

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(layoutInflater.inflate(R.layout.item_payment_result_phone, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as PaymentResultItem.OrderHistory
        val phone = item.phone.orEmpty()
        holder.itemView.findViewById<TextView>(R.id.payment_result_phone_organization).text =
            item.orderInfo.organization.name
        val tag = holder.itemView.findViewById<TextView>(R.id.payment_result_phone_tag)
        tag.text = phone
        tag.setOnClickListener { onPhoneClick(phone) }
    }
}
