package ru.evnovel.guestapp.ui.adapters.campaigns

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.rx.DistanceFormatter
import com.bumptech.glide.Glide
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

/**
 * A campaign card: the campaign's picture and name, its place (or network) and the distance to
 * it when known; a tap goes to [clickAction]. A full-width card fills its list's width (a
 * vertical list); otherwise it is a fixed-width card of a horizontal band.
 */
class CampaignBigCardDelegate(
    private val isFullWidth: Boolean,
    private val clickAction: (MarketingCampaignFeedDisplayableItem) -> Unit
) : SingleRowDelegate<MarketingCampaignFeedDisplayableItem>(
    MarketingCampaignFeedDisplayableItem::class.java,
    R.layout.item_feed_campaign_card
) {

    override fun onCreated(view: View) {
        if (!isFullWidth) {
            view.layoutParams = view.layoutParams.apply {
                width = view.resources.getDimensionPixelSize(R.dimen.feed_campaign_card_width)
            }
        } else {
            view.layoutParams = view.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        }
    }

    override fun onBind(view: View, item: MarketingCampaignFeedDisplayableItem) {
        val campaign = item.marketingCampaign
        Glide.with(view.context)
            .load(campaign.imageUrl?.value)
            .placeholder(R.drawable.ic_background_placeholder)
            .into(view.findViewById<ImageView>(R.id.feedCampaignImage))
        view.findViewById<TextView>(R.id.feedCampaignTitle).text = campaign.name
        view.findViewById<TextView>(R.id.feedCampaignPlace).text = item.organization?.name ?: item.network?.name
        view.findViewById<TextView>(R.id.feedCampaignDistance).apply {
            setVisible(item.distanceTo != null)
            text = item.distanceTo?.let { DistanceFormatter.format(it, view.context) }
        }
        view.setOnClickListener { clickAction(item) }
    }
}
