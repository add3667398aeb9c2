/*
 * Binds the stamps row of the payment result. Stamps items are matched by type, and the holder is
 * one vertical LinearLayout whose click listener is set when it is created. Each bind rebuilds
 * that container with one inflated child row per stamp card. Gift images load through Glide, and
 * the counts go through string templates.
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
 * The stamps the payment brought: one row a stamp card, with the picture of its gift, the stamps
 * collected out of those the gift needs, and the stamps just added. A tap on the stamps is
 * reported through [onClick].
 */
class DelegateReview(
    private val onClick: () -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PaymentResultItem.Stamps

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_payment_result_stamps, parent, false)
        // onClick takes no item data, so setting it once at creation is enough and binding never
        // has to touch it.
        view.setOnClickListener { onClick() }
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as PaymentResultItem.Stamps
        // The cast needs item_payment_result_stamps to have a LinearLayout root; any other root
        // throws ClassCastException here.
        val container = holder.itemView as LinearLayout
        // Clearing the old children first stops a reused holder from stacking rows: a two-card
        // item bound after a three-card one shows two rows, not five.
        container.removeAllViews()
        val context = container.context
        val inflater = LayoutInflater.from(context)
        item.stamps.forEach { stamp ->
            val row = inflater.inflate(R.layout.item_payment_result_stamp, container, false)
            Glide.with(context)
                .load(stamp.giftUrl)
                .placeholder(R.drawable.placeholder_square)
                .error(R.drawable.placeholder_square)
                .into(row.findViewById<ImageView>(R.id.payment_result_stamp_gift_image))
            row.findViewById<TextView>(R.id.payment_result_stamp_progress).text =
                context.getString(R.string.stamps_template, stamp.stampsCountOverall, stamp.stampsCountToGift)
            val newStamps = row.findViewById<TextView>(R.id.payment_result_stamp_new)
            newStamps.text = context.getString(R.string.payment_result_new_stamps, stamp.newStampsCount)
            // A card that gained 0 new stamps hides the label entirely, and any positive count
            // shows it; the text is set either way.
            newStamps.visibility = if (stamp.newStampsCount > 0) View.VISIBLE else View.GONE
            container.addView(row)
        }
    }
}
