package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.bumptech.glide.Glide as g_2
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.organization_info.CircleProgressView
import org.joda.time.format.DateTimeFormat
import ru.evnovel.client.R

/**
 * Several gifts of one kind the guest holds at a place, as one card of the place's gift strip: the
 * gift, how many of them there are and the date the nearest one can be received until. A tap
 * hands the group to [clickListener].
 */
class GiftGroupDelegate(
    private val clickListener: (GiftGroup) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is GiftGroup

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        GiftGroupViewHolder(layoutInflater.inflate(R.layout.item_place_tab_gift, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val giftGroup = items[position] as GiftGroup
        val view = holder.itemView
        // The gifts come nearest expiry first, so the first one stands for the group.
        val firstGift = giftGroup.gifts.firstOrNull()
        view.findViewById<TextView>(ViewIds.giftName).text = firstGift?.chosenGift?.giftDescription
        view.findViewById<TextView>(ViewIds.expirationDate).text = firstGift?.let {
            view.context.getString(
                R.string.gift_is_active_until_template,
                DateTimeFormat.forPattern("dd.MM.yy").print(it.expirationDate.value)
            )
        }
        val progressView = view.findViewById<CircleProgressView>(ViewIds.progressView)
        progressView.showCounter()
        progressView.setCounterText(giftGroup.gifts.size.toString())
        progressView.progressPercent = 100f
        g_2.with(view.context)
            .load(firstGift?.chosenGift?.let { it.smallImageUrl ?: it.imageUrl })
            .placeholder(R.drawable.placeholder_menu_alt)
            .error(R.drawable.placeholder_menu_alt)
            .into(progressView.circleImageView)
        view.setOnClickListener { clickListener(giftGroup) }
    }

    private class GiftGroupViewHolder(root: View) : BaseViewHolder(root)
}
