/*
 * Binds one MarketingCampaign to the feed campaign card. The place name comes from the
 * organizationInfo given to the constructor and not from the campaign, so one delegate instance
 * serves the campaigns of a single place.
 */
package ru.evnovel.guestapp.ui.adapters.marketing_campaign

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.marketing_campaign.getMarketingCampaignDatesText
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/**
 * A campaign of one place ([organizationInfo]) in the list of its campaigns: the campaign's
 * picture, name, the place's name and when the campaign ends; a tap goes to [onCampaignClicked].
 */
class PlaceListCampaignItemDelegate(
    private val organizationInfo: OrganizationInfo,
    private val onCampaignClicked: (MarketingCampaign) -> Unit
) : SingleRowDelegate<MarketingCampaign>(MarketingCampaign::class.java, R.layout.item_feed_campaign_card) {

    override fun onBind(view: View, item: MarketingCampaign) {
        // The placeholder shows until the campaign picture has loaded.
        Glide.with(view.context)
            .load(item.imageUrl?.value)
            .placeholder(R.drawable.ic_background_placeholder)
            .into(view.findViewById<ImageView>(R.id.feedCampaignImage))
        view.findViewById<TextView>(R.id.feedCampaignTitle).text = item.name
        view.findViewById<TextView>(R.id.feedCampaignPlace).text = organizationInfo.name
        view.findViewById<TextView>(R.id.feedCampaignDistance).apply {
            // The end-date text goes into the view the layout calls distance. When
            // getMarketingCampaignDatesText returns null, that view is hidden rather than left
            // empty.
            val dates = getMarketingCampaignDatesText(view.context, item.to)
            text = dates
            setVisible(dates != null)
        }
        view.setOnClickListener { onCampaignClicked(item) }
    }
}
