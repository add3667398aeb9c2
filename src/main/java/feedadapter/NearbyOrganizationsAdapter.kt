package feedadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.redmadrobot.plazius.model.FeedPagerAdapterItemNear
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import androidx.recyclerview.widget.RecyclerView
import ru.evnovel.client.R

/**
 * Cards of the feed's strip of places nearby: each item is drawn with its own layout
 * ([FeedPagerAdapterItemNear.layoutId]). A place card shows the place's name and hands the place
 * to [onOrganizationClicked]; the "more" card shows its title and calls [onMoreClicked].
 */
class NearbyOrganizationsAdapter(
    private val items: List<FeedPagerAdapterItemNear>,
    private val onOrganizationClicked: (OrganizationWithWallet) -> Unit,
    private val onMoreClicked: () -> Unit
) : RecyclerView.Adapter<CampaignViewHolder>() {

    /** The card's root, with the title line this adapter adds to it. */
    class Holder(root: ViewGroup) : CampaignViewHolder(root) {
        val title: TextView = TextView(root.context).also { root.addView(it) }
    }

    override fun getItemViewType(position: Int): Int = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false) as ViewGroup)

    override fun onBindViewHolder(viewHolder: CampaignViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so it is a Holder.
        val holder = viewHolder as Holder
        when (val item = items[position]) {
            is FeedPagerAdapterItemNear.FeedItemNearElement -> {
                holder.title.text = item.data.organization.name
                holder.itemView.setOnClickListener { onOrganizationClicked(item.data) }
            }
            FeedPagerAdapterItemNear.FeedItemNearMore -> {
                holder.title.setText(R.string.feed_organizations_pager_more)
                holder.itemView.setOnClickListener { onMoreClicked() }
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
