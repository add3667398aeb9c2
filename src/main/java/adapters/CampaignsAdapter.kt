package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder

/**
 * Cards of a campaign strip: each item is drawn with its own layout ([FeedCampaignAdapterItem.layoutId]).
 * A campaign card shows the campaign's name and hands its campaign to [onItemClicked]; a "more"
 * card shows its title and calls [showAllClicked]; an "add promo code" card calls
 * [onAddPromocodeClicked]. [showAdTag] adds the organization's name under the campaign's name.
 */
class CampaignsAdapter(
    private val items: List<FeedCampaignAdapterItem>,
    private val showAdTag: Boolean,
    private val onItemClicked: (MarketingCampaignWithOrganizationSafe) -> Unit,
    private val showAllClicked: () -> Unit,
    private val onAddPromocodeClicked: () -> Unit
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
            is FeedCampaignAdapterItem.FeedItemCampaignElement -> bindCampaign(holder, item.data)
            is FeedCampaignAdapterItem.ChequeItemPromocodeElement -> bindCampaign(holder, item.data)
            is FeedCampaignAdapterItem.FeedItemCampaignMore -> {
                holder.title.setText(item.title)
                holder.itemView.setOnClickListener { showAllClicked() }
            }
            FeedCampaignAdapterItem.ChequeItemPromocodeAdd,
            FeedCampaignAdapterItem.PromocodesListItemAdd -> {
                holder.title.text = null
                holder.itemView.setOnClickListener { onAddPromocodeClicked() }
            }
        }
    }

    private fun bindCampaign(holder: Holder, campaign: MarketingCampaignWithOrganizationSafe) {
        holder.title.text = if (showAdTag) {
            campaign.marketingCampaign.name + "\n" + campaign.organization.name
        } else {
            campaign.marketingCampaign.name
        }
        holder.itemView.setOnClickListener { onItemClicked(campaign) }
    }

    override fun getItemCount(): Int = items.size
}
