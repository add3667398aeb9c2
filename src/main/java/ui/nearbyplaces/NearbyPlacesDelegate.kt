/*
 * Adapter delegate that renders NearbyPlacesListItem entries of a mixed DisplayableItem list.
 * onCreateViewHolder builds a NearbyPlacesPagerItemListView sized dp(200) by dp(80) and wraps it
 * in a CampaignViewHolder. onBindViewHolder later casts the holder's itemView back to that view,
 * fills it from the item and forwards clicks to the constructor's clickListener.
 */
package ui.nearbyplaces

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.dp
import app.rx.getThemeDrawable
import com.redmadrobot.plazius.model.app.NearbyPlacesListItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import nearby.NearbyPlacesPagerItemListView
import android.widget.FrameLayout
import ru.evnovel.client.R

class NearbyPlacesDelegate(
    private val clickListener: (NearbyPlacesListItem) -> Unit,
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(
        items: List<DisplayableItem>,
        position: Int
    ): Boolean {
        // Claims a position only when its item is a NearbyPlacesListItem, which is what lets the
        // cast in onBindViewHolder succeed.
        return items[position] is NearbyPlacesListItem
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as NearbyPlacesListItem
        (holder.itemView as NearbyPlacesPagerItemListView).apply {
            bind(item)
            foreground = getThemeDrawable(context, R.attr.selectableItemBackground)
            // The listener is set again on every bind, so a recycled view reports the item now at
            // its position rather than an earlier one.
            setOnClickListener {
                clickListener.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return CampaignViewHolder(
            NearbyPlacesPagerItemListView(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(dp(200), dp(80))
            }
        )
    }
}
