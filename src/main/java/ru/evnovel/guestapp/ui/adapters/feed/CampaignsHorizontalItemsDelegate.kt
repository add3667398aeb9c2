/*
 * Builds the campaigns band on the shared horizontal band delegate. Cards are drawn by
 * CampaignBigCardDelegate in its fixed-width form. The band's title and more view are wired once
 * when the band is created, and its name and title text are set on each bind.
 */
package ru.evnovel.guestapp.ui.adapters.feed

import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.setVisible
import ru.evnovel.guestapp.ui.adapters.campaigns.CampaignBigCardDelegate
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.feed.MarketingCampaignsHorizontalItem
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

/**
 * The band of campaigns near the guest under its title. A tap on a card goes to
 * [onCampaignClicked]; the title and its "all" link go to [onCampaignsTitleClicked].
 */
class CampaignsHorizontalItemsDelegate(
    pool: RecyclerView.RecycledViewPool,
    private val onCampaignsTitleClicked: () -> Unit,
    private val onCampaignClicked: (MarketingCampaignFeedDisplayableItem) -> Unit,
    onHorizontalFeedScrolled: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) : HorizontalItemsDelegate<MarketingCampaignsHorizontalItem>(MarketingCampaignsHorizontalItem::class.java, pool, onHorizontalFeedScrolled) {

    /**
     * false gives the cards the fixed feed_campaign_card_width rather than the full list width.
     */
    override fun createItemDelegates(band: () -> HorizontalBand): List<AdapterDelegate<DisplayableItem>> =
        listOf(CampaignBigCardDelegate(false, onCampaignClicked))

    override fun onBandCreated(band: HorizontalBand) {
        // The more view is made visible and wired here, once per band view, because neither
        // depends on the bound item.
        band.more.setVisible(true)
        band.more.setOnClickListener { onCampaignsTitleClicked() }
        band.title.setOnClickListener { onCampaignsTitleClicked() }
    }

    override fun onBandBound(band: HorizontalBand, item: MarketingCampaignsHorizontalItem) {
        // The same title goes to bandName and to the visible title.
        band.bandName = item.title
        band.title.text = item.title
    }
}
