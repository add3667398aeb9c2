package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import ru.evnovel.client.R

/**
 * Rows of the payment methods the guest can choose from: the method with its description (e.g.
 * the card number), the one in use marked selected; a tap on a row hands its item to [onClick].
 */
class PaymentMethodsAdapter(
    private val items: List<PaymentTypeData>,
    private val onClick: (PaymentTypeData) -> Unit
) : RecyclerView.Adapter<PaymentMethodsAdapter.Holder>() {

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_activated_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val context = holder.title.context
        val name = context.getString(nameOf(item.paymentMethod))
        holder.title.text = item.description?.takeIf { it.isNotBlank() }?.let { "$name $it" } ?: name
        holder.title.isActivated = item.selected
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    private fun nameOf(method: PaymentMethod): Int = when (method) {
        PaymentMethod.CASH -> R.string.payment_method_cash
        PaymentMethod.BANK_CARD -> R.string.payment_method_bank_card
        PaymentMethod.NEW_BANK_CARD -> R.string.payment_method_new_bank_card
        PaymentMethod.GOOGLE_PAY -> R.string.payment_result_google_pay
        PaymentMethod.NOTHING -> R.string.payment_method_nothing
    }
}
