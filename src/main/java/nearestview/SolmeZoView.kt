package nearestview

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import evdadex.NearestOrganizationInfoData
import ui.status.LoadingErrorView

/**
 * The main tab that shows the nearest place: its card, gifts and campaigns, or a message when the
 * place cannot be found (load failure, location service off, no location permission).
 */
interface SolmeZoView : LoadingErrorView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoadError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationServiceError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationPermissionError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNearestData(data: NearestOrganizationInfoData)

    /**
     * Puts the content back into its loading state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideContentLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAppSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLocationSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestLocationPermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openGift(gift: Gift, organizationInfo: OrganizationInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openGiftGroup(giftGroup: GiftGroup, organizationInfo: OrganizationInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToMarketingCampaignScreen(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openOrganizationInfo(organizationId: String)
}
