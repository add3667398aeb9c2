package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.bumptech.glide.Glide as g_2
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.organization_info.CircleProgressView
import gift.GiftProgressItemWithCampaign
import ru.evnovel.client.R

/**
 * The guest's way to the next gift of a stamps campaign, in the place's gift strip: the campaign,
 * the stamps collected of those the gift needs, drawn as a ring, and the gift's picture. A tap
 * hands the item to [clickListener].
 */
class ProgressGiftDelegate(
    private val clickListener: (GiftProgressItemWithCampaign) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is GiftProgressItemWithCampaign

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ProgressGiftViewHolder(layoutInflater.inflate(R.layout.item_place_tab_gift, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as GiftProgressItemWithCampaign
        val view = holder.itemView
        view.findViewById<TextView>(ViewIds.giftName).text = item.campaign.name
        view.findViewById<TextView>(ViewIds.expirationDate).text =
            view.context.getString(R.string.stamps_template, item.stampsCollected, item.stampsTotal)
        val progressView = view.findViewById<CircleProgressView>(ViewIds.progressView)
        // Float division: 3 of 4 stamps gives 75, not 0.
        progressView.progressPercent = item.stampsCollected.toFloat() / item.stampsTotal * 100
        progressView.setPercentText(item.stampsCollected.toString())
        g_2.with(view.context)
            .load(item.giftImageUrl)
            .placeholder(R.drawable.placeholder_menu_alt)
            .error(R.drawable.placeholder_menu_alt)
            .into(progressView.circleImageView)
        view.setOnClickListener { clickListener(item) }
    }

    private class ProgressGiftViewHolder(root: View) : BaseViewHolder(root)
}
