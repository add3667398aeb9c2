/*
 * Claims Gifts items and, on each bind, rebuilds a vertical list of gift rows inside the reused
 * holder: an image loaded through Glide, a description and a count label. The holder's click
 * listener is set once and calls onClick whichever gift is tapped.
 */
package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.builder.PaymentResultItem
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The gifts the payment brought: one row a gift, with its picture, its description and, for more
 * than one, their count. A tap on the gifts is reported through [onClick] (the guest has taken
 * note of the result).
 */
class DelegateComment(
    private val onClick: () -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PaymentResultItem.Gifts

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_payment_result_gifts, parent, false)
        view.setOnClickListener { onClick() }
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast holds because isForViewType accepts only Gifts at this position.
        val item = items[position] as PaymentResultItem.Gifts
        val container = holder.itemView.findViewById<LinearLayout>(R.id.payment_result_gifts_rows)
        // A recycled holder still holds the rows of an earlier item, so clearing first keeps
        // exactly one row per gift.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        item.gifts.forEach { gift ->
            val row = inflater.inflate(R.layout.item_payment_result_gift, container, false)
            // A null image URL becomes an empty string. The placeholder shows until the load ends,
            // and the same picture is shown on error.
            Glide.with(container.context)
                .load(gift.imageUrl.orEmpty())
                .placeholder(R.drawable.placeholder_square)
                .error(R.drawable.placeholder_square)
                .into(row.findViewById<ImageView>(R.id.payment_result_gift_image))
            row.findViewById<TextView>(R.id.payment_result_gift_description).text = gift.giftDescription
            val count = row.findViewById<TextView>(R.id.payment_result_gift_count)
            count.text = container.context.getString(R.string.payment_result_gift_count, gift.count)
            // The count label shows only above one: a gift with count 3 shows it, while count 1
            // hides it.
            count.visibility = if (gift.count > 1) View.VISIBLE else View.GONE
            container.addView(row)
        }
    }
}
