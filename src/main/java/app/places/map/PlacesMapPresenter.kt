/*
 * Drives a map screen of places: it forwards user actions to injected use cases and turns their
 * event and state streams into calls on the view. On first attach it checks notification
 * permission and subscribes to location updates, place events and load state. It then requests the
 * first location-based refresh, starts location tracking and logs the screen-open event. The
 * latest location from the location stream is kept in one field and handed to the load use case
 * through lambdas. While the screen is hidden, check-in results are queued and replayed when it is
 * shown again, and onDestroy releases the use cases and the location listener.
 */
package app.places.map

import android.location.Location
import android.os.Build
import analytics.EventDurationTracker
import com.arellomobile.mvp.InjectViewState
import config.AppConfigManager
import app.auth.AuthHolder
import base.BasePresenter
import app.component.AppComponentHolder
import app.location.LocationListener
import app.location.LocationProvider
import app.map.state.PlacesMapWaitingState
import permissions.PermissionsManager
import places.PlacesView
import app.places.load.PlacesLoadUseCase
import app.places.load.PlacesLocationUseCase
import app.places.load.PlacesMapCameraUseCase
import app.profile.interactor.ProfileInteractor
import app.rx.ioToMainObservable
import com.google.android.gms.maps.model.LatLngBounds
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.places.CameraState
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.app.places.PlacesLoadState
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.ui_data.coach.MapCoachType
import com.redmadrobot.plazius.model.ui_data.places.PlaziusCluster
import javax.inject.Inject
import location.dialog.LocationDialog
import timber.log.Timber

@InjectViewState
class PlacesMapPresenter : BasePresenter<PlacesView>(), LocationListener {
    /**
     * Times the map render started on first attach; the load-state subscription stops or finishes
     * it and feeds it errors.
     */
    @Inject internal lateinit var eventDurationTracker: EventDurationTracker
    @Inject lateinit var placesMapCameraUseCase: PlacesMapCameraUseCase
    @Inject lateinit var placesLocationUseCase: PlacesLocationUseCase
    @Inject internal lateinit var profileInfoUseCase: ProfileInteractor
    @Inject lateinit var locationTracker: LocationProvider
    @Inject internal lateinit var permissionsManager: PermissionsManager
    @Inject internal lateinit var authHolder: AuthHolder
    @Inject lateinit var placesLoadUseCase: PlacesLoadUseCase
    @Inject internal lateinit var persistentStorage: PersistentStorage
    @Inject lateinit var authStateHolder: AppConfigManager

    /**
     * Written only by the location stream subscription and null until the first location arrives,
     * so the lambdas handed to the load use case may yield null.
     */
    private var lastLocation: Location? = null
    /**
     * Guards handleMapCoach so the location-permission analytics event is tracked at most once per
     * presenter.
     */
    private var mapCoachShown = false
    /**
     * Starts true, so actions run at once until onHiddenChanged reports the screen hidden.
     */
    private var viewAttached = true

    // Actions deferred while the screen is hidden, run once it is shown again
    private val pendingActions = mutableListOf<() -> Unit>()

    init {
        // Injection must come first, because setup() reads a lateinit field that would throw if
        // accessed before inject fills it.
        AppComponentHolder.instance.mapInfo.inject(this)
        placesLoadUseCase.setup()
    }

    override fun onDestroy() {
        placesMapCameraUseCase.onDestroy()
        placesLocationUseCase.onDestroy()
        placesLoadUseCase.reset()
        locationTracker.removeListener(this)
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Started before any loading is requested, so the measured render time covers the initial
        // requests.
        eventDurationTracker.startEvent(DurationEvent.MapRenderEvent())

        checkNotificationPermission()
        observeLocation()
        observePlaces()
        observePlacesState()
        // The lambda reads lastLocation when the use case invokes it, not now, so it sees whatever
        // the location stream has delivered by then.
        placesLoadUseCase.refreshWithLocation(firstRequest = true) { lastLocation }
        setupLocationTracking()
        sendMapScreenOpenEvent()

        profileInfoUseCase.refreshAll()
    }

    fun onNotificationPermissionRequested() {
        persistentStorage.storage().storeNotificationPermissionRemindTime()
    }

    private fun handleMapCoach(state: PlacesLoadState) {
        // A state whose coach type is UNKNOWN tracks nothing and leaves the flag unset, so a later
        // state can still trigger the event.
        if (!mapCoachShown && state.mapCoachType != MapCoachType.UNKNOWN) {
            mapCoachShown = true
            placesLoadUseCase.trackEvent(
                if (state.mapCoachType != null) {
                    Events.PLACES_MAP_LOCATION_NOT_ALLOW
                } else {
                    Events.PLACES_MAP_LOCATION_ALLOWED
                }
            )
        }
    }

    private fun sendMapScreenOpenEvent() {
        // Nothing is sent while there is no hashed phone. The event carries the current
        // location-permission state and is sent on first attach and each time the screen is shown
        // again.
        authHolder.getHashedPhone()?.let { phone ->
            placesLoadUseCase.trackEvent(
                Events.placesMapScreenOpenEvent(hasLocationPermission(), phone)
            )
        }
    }

    private fun flushPendingActions() {
        // Actions run in the order they were queued, and the list is cleared only after all of
        // them have run.
        pendingActions.forEach { it.invoke() }
        pendingActions.clear()
    }

    private fun runWhenReady(action: () -> Unit) {
        // While the screen is hidden the action is stored instead of run, and flushPendingActions
        // replays it on onHiddenChanged(false).
        if (viewAttached) {
            action()
        } else {
            pendingActions.add(action)
        }
    }

    private fun checkNotificationPermission() {
        // The runtime notification permission exists only from Android 13 (TIRAMISU). The view is
        // asked to request it only when it is missing and storage says a reminder is due.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !permissionsManager.isNotificationPermissionGranted() &&
            persistentStorage.storage().isNeededToRemindForNotificationPermission()
        ) {
            viewState.requestNotificationPermission()
        }
    }

    private fun setupLocationTracking() {
        // The location source is told the enabled state on every call, but the presenter registers
        // itself as a listener only when location is enabled.
        val enabled = permissionsManager.isLocationEnabled()
        placesLocationUseCase.locationSource.setLocationEnabled(enabled)
        if (enabled) {
            locationTracker.addListener(this)
        }
    }

    private fun observeLocation() {
        safeSubscribe {
            placesLocationUseCase.locationSource
                .observeLocation()
                .subscribe({ location ->
                    lastLocation = location
                }, Timber.tag(TAG)::e)
        }
    }

    private fun observePlaces() {
        safeSubscribe {
            placesLoadUseCase.events
                .ioToMainObservable()
                .subscribe({ event ->
                    Timber.tag(TAG).w("event $event")
                    // Only check-in results go through runWhenReady; carousel, zoom, place and
                    // dialog events reach the view even while the screen is hidden.
                    when (event) {
                        is PlacesLoadUseCase.Event.CarouselReady -> viewState.showCarousel(event.carouselState)
                        is PlacesLoadUseCase.Event.CheckInsReady -> {
                            // Converted at once, so a deferred action captures the list as it was
                            // when the event arrived.
                            val places = event.places.map { it.toCheckInPlaceInfo() }
                            runWhenReady { viewState.showCheckIns(places) }
                        }
                        is PlacesLoadUseCase.Event.ZoomChanged -> viewState.setZoomType(event.zoomType)
                        is PlacesLoadUseCase.Event.PlaceSelected -> viewState.showMapPlace(event.mapPlace)
                        is PlacesLoadUseCase.Event.LocationDialogRequested -> viewState.showLocationDialog(
                            dialogMode = LocationDialog.Mode.CONTINUE
                        )
                    }
                }, Timber.tag(TAG)::e)
        }
    }

    private fun observePlacesState() {
        safeSubscribe {
            placesLoadUseCase.state
                .doOnNext { state -> handleLoadState(state) }
                .map { state ->
                    with(state) {
                        // Each coach flag holds only while no server request is in progress. For
                        // example, coach type ERROR with isProcessing true gives all three flags
                        // false, and the view shows only progress.
                        val showErrorCoach = mapCoachType == MapCoachType.ERROR && !serverPlaces.isProcessing
                        val showAppGeoCoach = mapCoachType == MapCoachType.APP_LOCATION && !serverPlaces.isProcessing
                        val showDeviceGeoCoach =
                            mapCoachType == MapCoachType.DEVICE_LOCATION && !serverPlaces.isProcessing
                        // A message exists only when the error coach is shown, and this gates the
                        // error recording below.
                        val errorMessage = if (showErrorCoach) "Неизвестная ошибка" else null

                        errorMessage?.let { message ->
                            val err = state.serverPlaces.error ?: UnknownError(message)
                            eventDurationTracker.recordError(err)
                            eventDurationTracker.trackError(err)
                        }

                        PlacesMapWaitingState(
                            showProgress = serverPlaces.isProcessing,
                            showErrorCoach = showErrorCoach,
                            showMapAppGeoCoach = showAppGeoCoach,
                            showMapDeviceGeoCoach = showDeviceGeoCoach,
                            mapPlacesData = mapPlacesData
                        )
                    }
                }
                .ioToMainObservable()
                .subscribe({ waitingState ->
                    viewState.showPlaceSheet(state = waitingState)

                    // Loading counts as finished only once no request is running and there is
                    // something to show: places or a geo coach. With isProcessing false, no places
                    // and an APP_LOCATION coach, this calls stopLoading and then
                    // finishPlacesLoadWithCoach. An ERROR coach with no places calls neither.
                    if (!waitingState.showProgress &&
                        (waitingState.mapPlacesData.allPlaces.isNotEmpty() ||
                                waitingState.showMapAppGeoCoach ||
                                waitingState.showMapDeviceGeoCoach)
                    ) {
                        eventDurationTracker.stopLoading()

                        if (waitingState.showMapAppGeoCoach || waitingState.showMapDeviceGeoCoach) {
                            eventDurationTracker.finishPlacesLoadWithCoach()
                        } else {
                            eventDurationTracker.finishPlacesLoad()
                        }
                    }
                }, { err ->
                    eventDurationTracker.recordError(err)
                    eventDurationTracker.trackError(err)
                    Timber.tag(TAG).e(err)
                })
        }
    }

    private fun handleLoadState(state: PlacesLoadState) {
        // Tracked for every emitted state carrying a server error, so repeated emissions of an
        // errored state track it again.
        if (state.serverPlaces.error != null) {
            placesLoadUseCase.trackEvent(Events.PLACES_MAP_LOCATION_SERVER_ERROR)
        }
        handleMapCoach(state)
    }

    fun logSearchEvent(procedureName: String?) {
        placesLoadUseCase.trackSearch(procedureName)
    }

    fun refreshLocation() {
        // The refresh-after-error event is tracked on every call, before the refresh is requested.
        placesLoadUseCase.trackEvent(Events.PLACES_MAP_LOCATION_REFRESH_SERVER_ERROR)
        placesLoadUseCase.refreshWithLocation(false) { lastLocation }
    }

    fun isLocationRequestActive(): Boolean =
        placesLoadUseCase.isRequestActive()

    fun loadPlaces(preloadPlaces: Boolean, forceReload: Boolean = false) {
        // The location is supplied lazily, as in the other load calls.
        placesLoadUseCase.loadPlaces(preloadPlaces, forceReload) { lastLocation }
    }

    fun refreshNearbyPlaces() {
        placesLoadUseCase.loadNearbyPlaces { lastLocation }
    }

    fun updateMapCoach(isVisible: Boolean, mapCoachType: MapCoachType) {
        placesLoadUseCase.updateMapCoach(isVisible, mapCoachType) { lastLocation }
    }

    fun hasLocationPermission(): Boolean = permissionsManager.isLocationPermissionGranted()

    fun onSearchClicked() {
        val locationAvailable = permissionsManager.isLocationEnabled()
        placesLoadUseCase.trackEvent(Events.placesMapSearchTap(locationAvailable))
        viewState.hideCarousel()
    }

    fun onCameraChanged(latLngBounds: LatLngBounds, zoom: Float) {
        val cameraState = CameraState(latLngBounds, zoom)
        placesMapCameraUseCase.updateCamera(cameraState)
    }

    fun onPlaceSelected(place: OrganizationMapInfo) {
        placesLoadUseCase.selectPlace(place)
    }

    fun reloadPlaces() {
        // Unlike loadPlaces and refreshNearbyPlaces, this reads the location now and captures it,
        // so the refresh uses the value at call time even if a newer one arrives before the use
        // case reads it.
        val location = lastLocation
        placesLoadUseCase.refreshWithLocation(false) { location }
    }

    fun onHiddenChanged(hidden: Boolean) {
        // Set before flushing, so any runWhenReady call made by a flushed action runs directly
        // instead of being queued again.
        viewAttached = !hidden
        if (viewAttached) {
            sendMapScreenOpenEvent()
            flushPendingActions()
        }
    }

    fun refreshPlaces() {
        val location = lastLocation
        // Differs from reloadPlaces only in passing true, the flag named firstRequest on first
        // attach.
        placesLoadUseCase.refreshWithLocation(true) { location }
    }

    fun onScreenHidden() {
        // Only pauses the load use case; viewAttached is not changed here but by onHiddenChanged.
        placesLoadUseCase.pauseUpdates()
    }

    /**
     * Does nothing and returns null while no location has arrived yet.
     */
    fun showCurrentLocation() = lastLocation?.let { location ->
        viewState.updateUserLocation(location)
    }

    /** The location permission is held now: the location is tracked from here on. */
    fun onLocationEnabled() = setupLocationTracking()

    /** A tap on the map off the markers closes the carousel. */
    fun onMapClicked() = viewState.showCarousel(CarouselState.Close())

    fun onClusterClicked(placesCluster: PlaziusCluster) = placesLoadUseCase.selectCluster(placesCluster)

    fun onPlaceItemClicked(placeItem: OrganizationMapInfo) {
        // The pin tap is tracked with the place's name and id before details are opened, with
        // review set to false.
        placesLoadUseCase.trackEvent(Events.placesMapScreenTapToPin(placeItem.name, placeItem.id))
        placesLoadUseCase.openPlaceDetails(placeItem, review = false)
    }

    companion object {
        private const val TAG = "PlacesMapPresenter"
    }
}
