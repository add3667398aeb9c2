/*
 * The four state commands are different methods, so AddToEndSingleStrategy keeps one call of each,
 * and all four can be queued at once. They replay in the order of their latest calls: loading,
 * content, loading leaves content, loading. Each of the other commands reaches one view only and
 * is then dropped. A new view therefore rebuilds nothing but the feed state.
 */
package ru.evnovel.guestapp.presentation.view.feed

import android.location.Location
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.ui.model.feed.ServiceFilterInfoItem

/**
 * Moxy view of the personal feed tab. The feed's state (content, loading, empty, error stub) is
 * kept for the last command only; navigation and one-off messages run once.
 */
interface PersonalFeedView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(data: AdapterData<List<DisplayableItem>>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmpty()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showErrorStub()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    /**
     * The callback travels inside the one-shot command, so only the view that runs it can invoke
     * the callback. A view created later never gets it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFavoriteError(error: String, position: Int, onFavoriteResult: () -> Unit)

    /**
     * The lambda is handed to the view once and is not kept for replay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateFavoritesData(externalPosition: () -> (Unit))

    /**
     * The location is not replayed, so a re-created view gets no position until the next update.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onLocationUpdated(location: Location)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationDialog(locationState: LocationState)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSettingsScreen(mode: MapSettingsMode)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestLocationPermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestNotificationPermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openExternalUrl(url: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openServiceInfoScreen(serviceFilterInfoItem: ServiceFilterInfoItem)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDeliveryClubApp()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDeliveryClubPlayStorePage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCheckInByCodeScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToChooseUserLocationScreen()

    /**
     * The Kotlin default lets callers omit the data, and the view then receives null.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSearchTab(data: SearchParamsData? = null)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCampaignsListTab()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSystemNotificationSettingsScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCompilationScreen(shortCompilation: ShortCompilation)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCompilationsListScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPlaceScreen(place: ShortPlace, clickSource: Events.PlaceScreenSource)

    /**
     * The click source rides with the campaign and organization, so the next screen gets all three
     * together in one one-shot command.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToMarketingCampaignScreen(
        campaign: MarketingCampaign,
        organization: OrganizationInfo,
        clickSource: Events.CampaignScreenSource
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPreorderScreen(placeId: String)

    /**
     * The booking is identified by the base URL and id together. Neither is kept after the command
     * runs.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToReservationScreen(baseUrl: String, bookingId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPlaceCheckInScreen(place: ShortPlace)
}
