/*
 * Sets out what a screen listing an organization's campaigns must do: show its rows as
 * DisplayableItem and open a campaign, a promo code place or a stamp card that the user picks.
 */
package organization.view

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** ### Экран для показа кампаний компании ### **/
interface OrganizationCampaignView : MvpView {

    /**
     * The whole list is passed in each call, together with a redraw flag that the implementing
     * screen interprets.
     */
    fun showDisplayableItems(displayableItems: List<DisplayableItem>, redraw: Boolean)

    /**
     * Both the campaign and its organization are passed, so the next screen does not have to load
     * the organization again.
     */
    fun switchToMarketingCampaignScreen(campaign: MarketingCampaign, organization: OrganizationInfo)

    fun showPromocodePlace(place: PromocodeCampaignPlaceInfo)

    /**
     * A stamp campaign opens its own screen, separate from switchToMarketingCampaignScreen.
     */
    fun showStamp(stamp: MarketingCampaignStamp, organization: OrganizationInfo)

}
