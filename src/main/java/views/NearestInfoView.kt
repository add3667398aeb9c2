package views

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import evdadex.NearestOrganizationInfoData

/**
 * Contract of the screen with the place nearest to the guest: its campaigns and the guest's gifts
 * there, or why it cannot be shown (no location permission, location off, load error).
 * Screen states replace each other; navigation runs once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface NearestInfoView : MvpView {

    fun showLoading()

    fun showNearestOrganizationInfo(data: NearestOrganizationInfoData)

    fun showLoadError()

    fun showNoPermissions()

    fun showLocationDisabled()

    fun showLocationEnabled()

    fun showPlaceholder()

    @StateStrategyType(SkipStrategy::class)
    fun requestLocationPermission()

    @StateStrategyType(SkipStrategy::class)
    fun showGift(gift: Gift, organizationInfo: OrganizationInfo)

    @StateStrategyType(SkipStrategy::class)
    fun showGiftGroup(giftGroup: GiftGroup, organizationInfo: OrganizationInfo)

    @StateStrategyType(SkipStrategy::class)
    fun showOrganizationDetails(organizationId: String)

    @StateStrategyType(SkipStrategy::class)
    fun switchToMarketingCampaignScreen(campaign: MarketingCampaign, organizationInfo: OrganizationInfo)
}
