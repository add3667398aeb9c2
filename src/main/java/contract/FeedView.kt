package contract

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.FeedPagerAdapterItemNear
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe

/**
 * The old main feed tab: campaigns and places near the user, the state of the location permission
 * and of the device location, and the feed coach. Driven by feed.main.FeedMainPresenter.
 */
interface FeedView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    /** The feed was updated. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingContent()

    /** The feed could not be updated. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingError()

    /** The app may not read the location. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationPermissionAlert()

    /** The device location is switched off. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationServicesAlert()

    /** Permission and device location are both on. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideAlert()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNearbyOrganizations(nearbyOrganizations: List<FeedPagerAdapterItemNear>)

    /** [inRadius] tells that the list was cut to the places nearby. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNearOrganizationsEmpty(inRadius: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrganizationsLostError()

    /** [campaigns] are the cards shown, [allCampaigns] all campaigns found, [campaignsCount] their number. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCampaigns(
        campaigns: List<FeedCampaignAdapterItem>,
        allCampaigns: List<MarketingCampaignWithOrganizationSafe>,
        campaignsCount: String,
        showNearby: Boolean
    )

    /** [nearest] tells that the list was cut to the places nearby. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNearCampaignsEmpty(nearest: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNearbyError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCoach()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideCoach()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPromocode()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLocationSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAppSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openOrganizationsList()

    /** Asks to switch the device location on; the answer comes back with [requestCode]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationDialogSettings(requestCode: Int)

    /** Asks for the location permission; the answer comes back with [requestCode]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationDialogContinue(requestCode: Int)

    /**
     * Asks for the location permission. [inRadius] is true when the user asked for it from the
     * permission alert, false when the feed asks on its own.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onInRadiusChanged(inRadius: Boolean)
}
