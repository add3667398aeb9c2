package giftdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * A gift the guest has won at the place: its picture in a full ring, its name and until when it
 * can be received. A tap passes the gift to [clickListener].
 */
class GiftDelegate2(
    private val clickListener: (Gift) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is Gift

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        GiftCardViewHolder(layoutInflater.inflate(R.layout.item_place_tab_gift, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val gift = items[position] as Gift
        (holder as GiftCardViewHolder).apply {
            name.text = gift.chosenGift.giftDescription
            subtitle.text = itemView.context.getString(
                R.string.place_tab_loyalty_gift_time,
                gift.expirationDate.value.toString(GiftCardViewHolder.DATE_PATTERN)
            )
            loadImage(gift.chosenGift.smallImageUrl)
            progressView.progressPercent = 100f
            itemView.setOnClickListener { clickListener(gift) }
        }
    }
}
