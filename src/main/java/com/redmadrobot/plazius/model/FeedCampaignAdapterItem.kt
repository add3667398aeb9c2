/*
 * Describes the rows of the campaign carousels and the promo code list. Each subclass fixes the
 * layout resource it inflates, and only the element rows carry campaign data.
 */
package com.redmadrobot.plazius.model

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import ru.evnovel.client.R

sealed class FeedCampaignAdapterItem(@LayoutRes val layoutId: Int) {

    companion object {
        const val MAX_CAMPAIGN_ITEMS_COUNT = 7
    }

    class FeedItemCampaignElement(val data: MarketingCampaignWithOrganizationSafe) : FeedCampaignAdapterItem(R.layout.item_feed_campaigns_pager)
    /**
     * Left open so that PromocodesListItemMore can reuse its stub layout with another title. The
     * default title applies when none is given.
     */
    open class FeedItemCampaignMore(
        @StringRes val title: Int = R.string.feed_campaign_pager_more
    ) : FeedCampaignAdapterItem(R.layout.fragment_feed_view_pager_campaign_stub)

    class ChequeItemPromocodeElement(val data: MarketingCampaignWithOrganizationSafe) : FeedCampaignAdapterItem(R.layout.item_feed_campaigns_cheque_pager)
    /**
     * Has no data, so a single object serves as every add row.
     */
    object ChequeItemPromocodeAdd : FeedCampaignAdapterItem(R.layout.item_campaigns_add_promocode)

    object PromocodesListItemAdd : FeedCampaignAdapterItem(R.layout.item_campaigns_add_promocode_vertical)
    /**
     * Shares the FeedItemCampaignMore stub layout but passes its own promo code text.
     */
    object PromocodesListItemMore : FeedItemCampaignMore(R.string.feed_campaign_pager_promocode_more)
}
