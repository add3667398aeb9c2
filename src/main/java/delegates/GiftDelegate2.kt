package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.bumptech.glide.Glide as g_2
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.organization_info.CircleProgressView
import org.joda.time.format.DateTimeFormat
import ru.evnovel.client.R

/**
 * A gift the guest holds at a place, in the place's gift strip: its picture, what the gift is and
 * the date it can be received until. A tap hands the gift to [clickListener].
 */
class GiftDelegate2(
    private val clickListener: (Gift) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is Gift

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        GiftViewHolder(layoutInflater.inflate(R.layout.item_place_tab_gift, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val gift = items[position] as Gift
        val view = holder.itemView
        view.findViewById<TextView>(ViewIds.giftName).text = gift.chosenGift.giftDescription
        view.findViewById<TextView>(ViewIds.expirationDate).text = view.context.getString(
            R.string.gift_is_active_until_template,
            DateTimeFormat.forPattern("dd.MM.yy").print(gift.expirationDate.value)
        )
        val progressView = view.findViewById<CircleProgressView>(ViewIds.progressView)
        // A gift already won: the ring is drawn full.
        progressView.progressPercent = 100f
        g_2.with(view.context)
            .load(gift.chosenGift.smallImageUrl ?: gift.chosenGift.imageUrl)
            .placeholder(R.drawable.placeholder_menu_alt)
            .error(R.drawable.placeholder_menu_alt)
            .into(progressView.circleImageView)
        view.setOnClickListener { clickListener(gift) }
    }

    private class GiftViewHolder(root: View) : BaseViewHolder(root)
}
