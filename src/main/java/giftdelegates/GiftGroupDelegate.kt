package giftdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * Several won gifts of one kind shown as one card: the first gift's picture and name, the number
 * of gifts in the ring, and until when the soonest-expiring one can be received. A tap passes the
 * group to [clickListener].
 */
class GiftGroupDelegate(
    private val clickListener: (GiftGroup) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is GiftGroup

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        GiftCardViewHolder(layoutInflater.inflate(R.layout.item_place_tab_gift, parent, false)).apply {
            // Every group card shows a counter instead of a percentage.
            progressView.showCounter()
        }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val group = items[position] as GiftGroup
        // GiftItemsBuilder sorts a group's gifts by expiration, so the first one expires soonest.
        val first = group.gifts.firstOrNull()
        (holder as GiftCardViewHolder).apply {
            name.text = first?.chosenGift?.giftDescription
            subtitle.text = first?.let {
                itemView.context.getString(
                    R.string.place_tab_loyalty_gift_time,
                    it.expirationDate.value.toString(GiftCardViewHolder.DATE_PATTERN)
                )
            }
            loadImage(first?.chosenGift?.smallImageUrl)
            progressView.setCounterText(group.gifts.size.toString())
            progressView.progressPercent = 100f
            itemView.setOnClickListener { clickListener(group) }
        }
    }
}
