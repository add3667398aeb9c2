/*
 * Models one promo-code campaign list row: a short campaign, its place and activation state, with
 * the full campaign optional and null by default.
 */
package ru.evnovel.guestapp.ui_data.promocode

import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable
import ru.evnovel.guestapp.model.campaigns.ShortMarketingCampaign

data class PromocodeCampaignListItem(
    val marketingCampaign: ShortMarketingCampaign,
    val place: PromocodeCampaignPlaceInfo,
    val activatitonState: State,
    val originalCampaign: MarketingCampaign? = null
) : DisplayableItem, Serializable {
    /**
     * The row's activation state; ordinal order is ACTIVATE, PROGRESS, ACTIVATED.
     */
    enum class State {
        ACTIVATE, PROGRESS, ACTIVATED
    }
}
