package view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.FeedPagerAdapterItemNear
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe

/**
 * The main feed tab: campaigns and places near the user, the state of the location permission and
 * of the device location, and the feed coach.
 */
interface FeedMainView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    /** [items] are the cards shown, [campaigns] all campaigns found, [count] their number. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCampaigns(
        items: List<FeedCampaignAdapterItem>,
        campaigns: List<MarketingCampaignWithOrganizationSafe>,
        count: String,
        showLogo: Boolean
    )

    /** [isDistanceLimited] tells that the list was cut to the places nearby. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCampaignsEmpty(isDistanceLimited: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCampaignsError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrganizations(items: List<FeedPagerAdapterItemNear>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrganizationsEmpty(isDistanceLimited: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrganizationsError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPermissionRequest(requestCode: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationRequest(requestCode: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoPermission()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationOff()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationOn()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocationAvailable()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFeedCoach()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideFeedCoach()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFeedUpdated()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFeedUpdateError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRefreshed()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPlaceholder()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hidePlaceholder()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmptyState(isEmpty: Boolean)
}
