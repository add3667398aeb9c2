/*
 * Drives the main feed screen: it checks location permission and location services, shows the
 * matching alert, tries to get a location when both are on, and asks MainFeedUseCase for a feed
 * update. Control runs from updateLocationState to initLoadingIndicator and then to
 * initFeedUpdates. Each update that arrives is stored, then split into a campaign list and an
 * organization list for the view. The nullable locationPermissionGranted field keeps the last
 * computed availability, so resume calls can tell whether a refresh is needed. Coach and
 * geo-dialog prompts depend on flags read through MainFeedUseCase, and most Rx chains run inside
 * safeSubscribe from BasePresenter.
 */
package feed.main

import android.location.Location
import app.component.AppComponentHolder
import app.places.load.LocationUseCase
import app.places.load.PaginationUseCase
import app.rx.ActivityNavigator
import app.rx.ListFilters
import app.rx.ListUtils
import app.rx.ioToMainCompletable
import app.rx.ioToMainSingle
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.FeedPagerAdapterItemNear
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import config.AppConfigManager
import io.reactivex.Single
import mainfeed.FeedUpdate
import mainfeed.MainFeedUseCase
import permissions.PermissionsManager
import base.BasePresenter
import contract.FeedView
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

@InjectViewState
class FeedMainPresenter : BasePresenter<FeedView>() {

    @Inject
    internal lateinit var permissionsManager: PermissionsManager

    @Inject
    lateinit var mainFeedUseCase: MainFeedUseCase

    @Inject
    lateinit var locationUseCase: LocationUseCase

    @Inject
    internal lateinit var appConfigManager: AppConfigManager

    /**
     * Stays null until a location check has run once, and refreshFeedIfPermissionChanged does
     * nothing while it is null. After that it holds true only when both permission and location
     * services were on at the last check.
     */
    private var locationPermissionGranted: Boolean? = null

    private val selectedLocationPaginationUseCase: PaginationUseCase

    /**
     * Injection happens here, in the constructor, so the lateinit fields are already set before
     * onFirstViewAttach or any other call reads them.
     */
    init {
        val paginationComponent = AppComponentHolder.instance.getOrganization()
        paginationComponent.inject(this)
        selectedLocationPaginationUseCase = paginationComponent.selectedLocationPaginationUseCase()
    }

    /**
     * When permission and services are both on, it shows loading and runs a full update, which
     * sets the flag to true. Otherwise it shows the matching alert and sets the flag to false
     * without loading.
     */
    private fun refreshLocationState() {
        val hasPermission = hasPermissions()
        val isLocationOn = ActivityNavigator.isLocationEnabled(App.instance)
        if (hasPermission && isLocationOn) {
            viewState.showLoading()

            updateLocationState()
        } else {
            showLocationState(hasPermission, isLocationOn)
            locationPermissionGranted = false
        }
    }

    /**
     * Keeps at most the first seven campaigns. For example, ten filtered campaigns give seven
     * element items, and the predicate given to appendMore is true because 10 > 7.
     */
    private fun buildCampaignItems(campaigns: List<MarketingCampaignWithOrganizationSafe>): List<FeedCampaignAdapterItem> {
        val feedItemCampaignElements = campaigns
                .take(7)
                .map { FeedCampaignAdapterItem.FeedItemCampaignElement(it) }

        return ListFilters.appendMore(
                feedItemCampaignElements,
                FeedCampaignAdapterItem.FeedItemCampaignMore()) { campaigns.size > 7 }
    }

    /**
     * Called for each feed update. The distance-limit config value and the nearby check are passed
     * to ListFilters.filterByDistance, and an empty result goes to the empty state instead of the
     * list.
     */
    private fun loadCampaigns(feedUpdate: FeedUpdate) {
        feedUpdate
                .campaigns()
                .subscribe({ campaigns ->
                    val filteredCampaigns = ListFilters.filterByDistance(
                            campaigns,
                            appConfigManager.hasDistanceLimitAtOldFeed()) {
                        // A distance over 15000 is turned into null before ListUtils.isNearby sees
                        // it, so 20000 is checked as null and 12000 is checked as 12000.
                        ListUtils.isNearby(it.organization.distance?.takeIf { it <= 15000 })
                    }

                    if (filteredCampaigns.isNotEmpty()) {
                        viewState.showCampaigns(
                                buildCampaignItems(filteredCampaigns),
                                filteredCampaigns,
                                filteredCampaigns.size.toString(),
                                appConfigManager.showLogoInCampaign())
                    } else {
                        // The empty state is told whether the distance limit is enabled.
                        viewState.showNearCampaignsEmpty(appConfigManager.hasDistanceLimitAtOldFeed())
                    }
                }, {
                    viewState.showNearbyError()
                })
    }

    /**
     * Same pattern as loadCampaigns, but with organizations, a cap of nine items and its own error
     * callback.
     */
    private fun loadOrganizations(feedUpdate: FeedUpdate) {
        feedUpdate
                .organizations()
                .subscribe({ organizations ->
                    val filteredOrganizations = ListFilters.filterByDistance(
                            organizations,
                            appConfigManager.hasDistanceLimitAtOldFeed()) {
                        ListUtils.isNearby(it.organization.distance?.takeIf { it <= 15000 })
                    }

                    if (filteredOrganizations.isNotEmpty()) {
                        // With twelve filtered organizations this makes nine element items, and
                        // the predicate given to appendMore is true because 12 > 9.
                        val feedItemNearElements = filteredOrganizations
                                .take(9)
                                .map { FeedPagerAdapterItemNear.FeedItemNearElement(it) }

                        viewState.showNearbyOrganizations(
                                ListFilters.appendMore(
                                        feedItemNearElements,
                                        FeedPagerAdapterItemNear.FeedItemNearMore,
                                                { filteredOrganizations.size > 9 }))
                    } else {
                        viewState.showNearOrganizationsEmpty(appConfigManager.hasDistanceLimitAtOldFeed())
                    }
                }, {
                    viewState.showOrganizationsLostError()
                })
    }

    /**
     * If the geo coach under this key was already shown, the radius state is switched directly. If
     * not, a dialog is picked by checking permission first and location services second.
     */
    private fun showStartLocation() {
        safeSubscribe {
            mainFeedUseCase
                    .geoCoachShown("FeedMainPresenterGeoCoach")
                    .ioToMainSingle()
                    .subscribe({ isGeoShowed ->
                        if (isGeoShowed) {
                            viewState.onInRadiusChanged(false)
                        } else {
                            // A missing permission comes before disabled services, so with both
                            // off only the continue dialog appears.
                            if (!hasPermissions()) {
                                viewState.showLocationDialogContinue(0)
                            } else if (!ActivityNavigator.isLocationEnabled(App.instance)) {
                                viewState.showLocationDialogSettings(0)
                            } else {
                                viewState.onInRadiusChanged(false)
                            }
                        }
                    }, Timber.tag(TAG)::d)
        }
    }

    /**
     * Only one alert is chosen, and permission takes priority: with both off, only the permission
     * alert is shown.
     */
    private fun showLocationState(hasPermission: Boolean, isLocationOn: Boolean) {
        if (!hasPermission) {
            viewState.showLocationPermissionAlert()
        } else if (!isLocationOn) {
            viewState.showLocationServicesAlert()
        } else {
            viewState.hideAlert()
        }
    }

    private fun hasPermissions(): Boolean {
        return permissionsManager.isLocationPermissionGranted()
    }

    /**
     * The flag is read after a 500 ms delay. markCoachShown runs for either value. A false value
     * calls hideCoach and then passes the filter to showCoach, while a true value ends the chain
     * after marking.
     */
    private fun initFeedCoach() {
        safeSubscribe {
            mainFeedUseCase
                    .isFeedCoachShown()
                    .delay(500, TimeUnit.MILLISECONDS)
                    .ioToMainSingle()
                    .doOnSuccess { showCoach ->
                        if (!showCoach) {
                            viewState.hideCoach()
                        }

                        mainFeedUseCase.markCoachShown()
                    }
                    .filter { showCoach -> !showCoach }
                    .subscribe({
                        viewState.showCoach()
                    }, Timber.tag(TAG)::d)
        }
    }

    /**
     * The optional onSuccess callback runs inside doOnSuccess, before ioToMainSingle hands the
     * result over. The update is stored before the two lists are loaded, and showLoadingContent is
     * called without waiting for those two inner subscriptions.
     */
    private fun initFeedUpdates(location: Location?,
                                onSuccess: (() -> Unit)? = null) {
        safeSubscribe {
            mainFeedUseCase
                    .updateFeed(location)
                    .doOnSuccess {
                        onSuccess?.invoke()
                    }
                    .ioToMainSingle()
                    .subscribe({ feedUpdate ->
                        mainFeedUseCase.storeFeedUpdate(feedUpdate)

                        loadCampaigns(feedUpdate)
                        loadOrganizations(feedUpdate)

                        viewState.showLoadingContent()
                    }, {
                        viewState.showLoadingError()
                    })
        }
    }

    /**
     * Works out availability once and uses it three ways: to decide whether to wait for a
     * location, to choose the alert, and to record the flag checked later by
     * refreshFeedIfPermissionChanged.
     */
    private fun updateLocationState() {
        val hasPermission = hasPermissions()
        val isLocationOn = ActivityNavigator.isLocationEnabled(App.instance)

        initLoadingIndicator(hasPermission && isLocationOn)
        showLocationState(hasPermission, isLocationOn)

        locationPermissionGranted = hasPermission && isLocationOn
    }

    /**
     * Every path ends in initFeedUpdates. A location is used when one arrives within 1500 ms; a
     * timeout, an error or showInitial being false all lead to null.
     */
    private fun initLoadingIndicator(showInitial: Boolean) {
        safeSubscribe {
            // waits briefly for the first location, an empty sentinel stands for "no location"
            (if (showInitial) {
                locationUseCase
                        .locationUpdates()
                        .also {
                            locationUseCase.stopLocationUpdates()
                        }
                        .first(NullableUtils.empty())
                        .timeout(1500L, TimeUnit.MILLISECONDS)
                        .onErrorReturnItem(NullableUtils.empty())
            } else {
                Single.just(NullableUtils.empty())
            }).subscribe({ location ->
                val point = if (NullableUtils.isEmpty(location)) {
                    null
                } else {
                    location
                }

                // Null means the feed is requested without a location.
                initFeedUpdates(point)
            }, Timber.tag(TAG)::d)
        }
    }

    /**
     * Runs the location check first and then the coach prompt. It also subscribes to the geo coach
     * dismissal under the same key that showStartLocation reads, and only logs the outcome.
     */
    private fun initLocationDialogs() {
        updateLocationState()

        initFeedCoach()

        safeSubscribe {
            mainFeedUseCase
                    .geoCoachDismissal("FeedMainPresenterGeoCoach")
                    .ioToMainCompletable()
                    .subscribe({
                        Timber.tag(TAG).i("location dialog dismissed")
                    }, {
                        Timber.tag(TAG).w("error occurred on location dialog dismiss")
                    })
        }
    }

    fun refreshOnResume() {
        refreshFeedIfPermissionChanged()
    }

    fun stopFeedRefresh() {
        mainFeedUseCase.stopRefresh()
    }

    /**
     * Sends the current permission to the use case each time it is called. A full location refresh
     * runs only if permissionsState differs from the value recorded at the last check.
     */
    fun refreshFeedIfPermissionChanged() {
        mainFeedUseCase.updateLocationPermission(hasPermissions())

        if (locationPermissionGranted != null && permissionsManager.permissionsState != locationPermissionGranted) {
            refreshLocationState()
        }
    }

    fun onRefreshClicked() {
        mainFeedUseCase.refreshFeed()

        viewState.openOrganizationsList()
    }

    fun onCampaignClicked(campaign: MarketingCampaignWithOrganizationSafe) {
        mainFeedUseCase.selectCampaign(campaign.marketingCampaign.name)
    }

    /**
     * Runs once, when the first view attaches. It starts the geo coach decision and gives the use
     * case the initial permission value.
     */
    override fun onFirstViewAttach() {
        showStartLocation()

        mainFeedUseCase.updateLocationPermission(hasPermissions())
    }

    fun showPlaceholder() {
        viewState.openPromocode()
    }

    fun hidePlaceholder() {
        viewState.openLocationSettings()
    }

    fun reload() {
        updateLocationState()
    }

    fun showEmptyState() {
        viewState.onInRadiusChanged(true)
    }

    /**
     * The alert is chosen from the argument, not from the current system state. The full dialog
     * and location flow then runs again, and updateLocationState may replace that alert.
     */
    fun showLocationStatus(isLocationOn: Boolean) {
        if (isLocationOn) {
            viewState.showLocationPermissionAlert()
        } else {
            viewState.showLocationServicesAlert()
        }

        initLocationDialogs()
    }

    /**
     * A granted permission leaves radius mode and a denied one opens location settings. After
     * either, the dialog and location flow runs again.
     */
    fun applyLocationPermission(isGranted: Boolean) {
        if (isGranted) {
            viewState.onInRadiusChanged(false)
        } else {
            viewState.openLocationSettings()
        }

        initLocationDialogs()
    }

    fun onLocationSettingsChanged() {
        updateLocationState()
    }

    fun onPermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            updateLocationState()
        }
    }

    /**
     * With permission off, availability is worked out again. With permission on and location
     * enabled, the app settings screen opens, and with permission on and location disabled nothing
     * happens.
     */
    fun onLocationAvailability(isLocationPermissionOn: Boolean, isLocationEnabled: Boolean) {
        if (!isLocationPermissionOn) {
            updateLocationState()
        } else if (isLocationEnabled) {
            viewState.openAppSettings()
        }
    }

    fun onOrganizationClicked(it: OrganizationWithWallet) {
        mainFeedUseCase.selectOrganization(it.organization)
    }

    fun onSettingsReturned() {
        updateLocationState()
    }

    companion object {
        private const val TAG = "FeedMainPresenter"
    }
}
