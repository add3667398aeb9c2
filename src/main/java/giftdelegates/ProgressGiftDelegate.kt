package giftdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import gift.GiftProgressItemWithCampaign
import ru.evnovel.client.R

/**
 * The guest's way to the next gift of a stamps campaign: the gift's picture in a ring filled by
 * the share of stamps collected, the gift's description and "N of M stamps". A tap passes the
 * item to [clickListener].
 */
class ProgressGiftDelegate(
    private val clickListener: (GiftProgressItemWithCampaign) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is GiftProgressItemWithCampaign

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        GiftCardViewHolder(layoutInflater.inflate(R.layout.item_place_tab_gift, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as GiftProgressItemWithCampaign
        (holder as GiftCardViewHolder).apply {
            name.text = item.giftDescription
            subtitle.text = itemView.context.getString(R.string.stamps_template, item.stampsCollected, item.stampsTotal)
            loadImage(item.giftImageUrl)
            // The item exists only while fewer stamps than needed are collected, so this stays
            // below 100; a zero total shows an empty ring.
            progressView.progressPercent =
                if (item.stampsTotal > 0) item.stampsCollected.toFloat() / item.stampsTotal * 100 else 0f
            progressView.setPercentText(item.stampsCollected.toString())
            itemView.setOnClickListener { clickListener(item) }
        }
    }
}
