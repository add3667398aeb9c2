package app.places.load

import analytics.Analytics
import android.location.Location
import app.location.mockLocation
import app.repository2.OrganizationMapRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.redmadrobot.evnovel.model.common.ProcessingState
import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.app.LocationPermissionType
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.app.places.LocationAndServerPlaces
import com.redmadrobot.plazius.model.app.places.PlacesLoadState
import com.redmadrobot.plazius.model.app.places.PlacesZoomType
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.ui_data.coach.MapCoachType
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import com.redmadrobot.plazius.model.ui_data.places.PlaziusCluster
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import permissions.PermissionsManager
import timber.log.Timber

/**
 * Loading of the places map: the user's location and the places near it from the server, the
 * places of the map with their icons, the camera's zoom and the carousel.
 *
 * Each request is an [Action] put into [actions]; [ActionMerger] routes each action type to its
 * handler, and the actions the handlers return are folded into [state]. One-off results for the
 * screen ([Effect]s and the events of the handlers) come out of [events].
 */
class PlacesLoadUseCase @Inject constructor(
    private val organizationMapRepository: OrganizationMapRepository,
    private val permissionsManager: PermissionsManager,
    private val cameraUseCase: PlacesMapCameraUseCase,
    private val analytics: Analytics
) {

    internal val actions: PublishRelay<Action> = PublishRelay.create()

    internal val effects: PublishRelay<Effect> = PublishRelay.create()

    private val screenEvents: PublishRelay<Event> = PublishRelay.create()

    internal val placesState = StateHolder()

    internal val locationPermission = LocationPermission()

    private val disposables = CompositeDisposable()

    /** Set once the check-ins near the user were offered, so they are offered once a screen. */
    @Volatile
    private var checkInsOffered = false

    /**
     * The places of the map with the ones inside the camera's visible area.
     */
    private val mapPlacesStream: Observable<MapPlacesData> = Observable.combineLatest(
        organizationMapRepository.organizationMapInfoData,
        cameraUseCase.cameraStates,
        BiFunction { places: List<MapPlacesItem>, camera: com.redmadrobot.plazius.model.app.places.CameraState ->
            val bounds = camera.latLngBounds
            val visible = if (bounds == null) places else places.filter { bounds.contains(it.position) }
            MapPlacesData(places, visible, placesState.currentValue()?.mapPlacesData?.selectedPlace, camera)
        }
    )

    val state: Observable<PlacesLoadState>
        get() = placesState.relay

    val events: Observable<Event>
        get() = Observable.merge(
            effects.map { effect ->
                when (effect) {
                    is Effect.CarouselStateChanged -> Event.CarouselReady(effect.carouselState)
                    is Effect.PlacesZoomChanged -> Event.ZoomChanged(effect.zoomType)
                }
            },
            screenEvents
        )

    internal val initializeHandler = ObservableTransformer<Action.InitializeAction, Action> { upstream ->
        upstream
            .doOnNext { InitializeCarouselCloseHandler(this)(it) }
            .switchMap { InitializeActionHandler(this)(it) }
    }

    internal val showPlacesHandler = ObservableTransformer<Action.ShowPlacesAction, Action> { upstream ->
        upstream.switchMap { action ->
            mapPlacesStream.take(1)
                .map<Action> { mapPlacesAction(action.placesData(), it, null) }
                .doOnNext { ActionAcceptor(actions)(it) }
        }
    }

    internal val zoomToNearbyHandler = ObservableTransformer<Action.ZoomToNearbyAction, Action> { upstream ->
        upstream
            .doOnNext { NearbyZoomHandler(this)(it) }
            .doOnNext { offerCheckIns(it.placesData().nearbyPlaces) }
            .switchMap { action ->
                mapPlacesStream.take(1)
                    .map<Action> { MapPlacesDataMapper(this, action)(it) }
                    .doOnNext { ActionAcceptor(actions)(it) }
            }
    }

    internal val mapZoomHandler = ObservableTransformer<Action.MapZoomAction, Action> { upstream ->
        upstream
            .doOnNext { effects.accept(Effect.PlacesZoomChanged(it.zoomType)) }
            .map { it }
    }

    internal val mapPlacesHandler = ObservableTransformer<Action.MapPlacesAction, Action> { upstream ->
        upstream
            .doOnNext { action -> action.selectedPlace?.let { selectPlace(it) } }
            .switchMap { action ->
                Observable.wrap(PlacesStreamProvider(mapPlacesStream)(action))
                    .map { MapPlacesToAction(it) }
                    .onErrorResumeNext { error: Throwable -> PlacesErrorHandler(this)(error) }
            }
    }

    internal val closeHandler = ObservableTransformer<Action.CloseAction, Action> { upstream ->
        upstream.map { ActionIdentity(it) }
    }

    internal val resetHandler = ObservableTransformer<Action.ResetAction, Action> { upstream ->
        upstream
            .doOnNext { checkInsOffered = false }
            .map { it }
    }

    internal val organizationHandler = ObservableTransformer<Action.OrganizationSelectedAction, Action> { upstream ->
        upstream
            .doOnNext { action ->
                val mapPlace = placesState.currentValue()?.mapPlacesData?.allPlaces
                    ?.firstOrNull { it.place.id == action.organization.id }
                mapPlace?.let { screenEvents.accept(Event.PlaceSelected(it)) }
            }
            .map { it }
    }

    internal val closeCarouselHandler = ObservableTransformer<Action.CloseCarouselAction, Action> { upstream ->
        upstream
            .doOnNext { CarouselCloseHandler(this)(it) }
            .map { PlacesActionIdentity(it) }
    }

    internal val placesStateHandler = ObservableTransformer<Action.PlacesStateAction, Action> { upstream ->
        upstream.map { it }
    }

    internal val carouselOpenHandler = ObservableTransformer<Action.CarouselOpenAction, Action> { upstream ->
        upstream
            .doOnNext { effects.accept(Effect.CarouselStateChanged(it.carouselState)) }
            .map { it }
    }

    internal val mapDataHandler = ObservableTransformer<Action.CloseOrderWithFeedBackAction, Action> { upstream ->
        upstream
            .doOnNext { MapDataHandler(this)(it) }
            .map { MapActionIdentity(it) }
    }

    /**
     * Starts handling the actions; each result is folded into [state].
     */
    fun setup() {
        disposables.add(
            actions
                .publish { ActionMerger(this)(it) }
                .subscribe({ action -> placesState.update { reduce(it, action) } }, Timber.tag(TAG)::e)
        )
    }

    /**
     * Forgets the loaded state and stops handling the actions.
     */
    fun reset() {
        actions.accept(Action.ResetAction())
        disposables.clear()
    }

    /**
     * Loads the places near the location [location] gives when the request runs. A first request
     * reuses the places already loaded; a later one reloads them once the location had time to
     * settle, and asks to switch the device's location on when only that is missing.
     */
    fun refreshWithLocation(firstRequest: Boolean, location: () -> Location?) {
        if (!firstRequest && locationPermission.permissionType() == LocationPermissionType.APP) {
            screenEvents.accept(Event.LocationDialogRequested)
        }
        actions.accept(Action.InitializeAction(delayed = !firstRequest, forced = !firstRequest, location = location))
    }

    /**
     * With [preloadPlaces] the places are loaded (again, when [forceReload]); else nothing is
     * asked of the server.
     */
    fun loadPlaces(preloadPlaces: Boolean, forceReload: Boolean, location: () -> Location?) {
        if (preloadPlaces) {
            actions.accept(Action.InitializeAction(delayed = false, forced = forceReload, location = location))
        }
    }

    /**
     * Zooms to the places near the user once they are loaded; loads them first when they are not.
     */
    fun loadNearbyPlaces(location: () -> Location?) {
        val places = placesState.currentValue()?.serverPlaces?.result
        if (places != null) {
            actions.accept(Action.ZoomToNearbyAction(places))
        } else {
            actions.accept(Action.InitializeAction(delayed = false, forced = false, location = location))
        }
    }

    /**
     * Shows the hint [mapCoachType] or hides it; a hidden hint means the user acted on it, so the
     * places are loaded again.
     */
    fun updateMapCoach(isVisible: Boolean, mapCoachType: MapCoachType, location: () -> Location?) {
        actions.accept(Action.PlacesStateAction(if (isVisible) mapCoachType else null))
        if (!isVisible) {
            actions.accept(Action.InitializeAction(delayed = true, forced = true, location = location))
        }
    }

    fun isRequestActive(): Boolean = placesState.currentValue()?.serverPlaces?.isProcessing == true

    /**
     * Shows [place] in the carousel; once the map has zoomed to it the place is selected.
     */
    fun selectPlace(place: OrganizationMapInfo) {
        actions.accept(
            Action.CarouselOpenAction(
                CarouselState.Item(place, false, OrganizationSelectionRunner(true, this, place))
            )
        )
    }

    fun selectCluster(cluster: PlaziusCluster) {
        actions.accept(Action.CarouselOpenAction(CarouselState.Cluster(cluster, false)))
    }

    /**
     * Opens [place]'s card in the carousel, with its title when [review] is set.
     */
    fun openPlaceDetails(place: OrganizationMapInfo, review: Boolean) {
        actions.accept(
            Action.CarouselOpenAction(
                CarouselState.Item(place, review, OrganizationSelectionRunner(true, this, place))
            )
        )
    }

    /**
     * Stops following the map's places while the screen is hidden and closes the carousel.
     */
    fun pauseUpdates() {
        actions.accept(Action.CloseCarouselAction())
        actions.accept(Action.CloseAction())
    }

    fun trackEvent(event: AnalyticEvent) {
        analytics.track(event)
    }

    /**
     * Logs the place the user picked in the check-in popup opened from the map.
     */
    fun trackSearch(organizationId: String?) {
        organizationId ?: return
        analytics.track(
            AnalyticEvent(
                contour = AnalyticEvent.Contour.General,
                category = CATEGORY_PLACES_MAP,
                action = ACTION_CHECK_IN_POPUP_SELECT,
                params = mapOf(PARAM_ORGANIZATION_ID to organizationId)
            )
        )
    }

    /**
     * Refreshes the places of the map, then gives the location to load the places near it for:
     * the one [location] gives, else the default location.
     */
    internal fun fetchOrganizations(location: () -> Location?): Single<Location> =
        organizationMapRepository.refreshOrganizations()
            .onErrorComplete()
            .andThen(Single.fromCallable { location() ?: mockLocation() })
            .subscribeOn(Schedulers.io())

    /**
     * The places within [NEARBY_RADIUS_METERS] of [location], nearest first.
     */
    internal fun loadLocationPlaces(location: Location): Single<LocationAndServerPlaces> =
        organizationMapRepository.getOrganizationsNearby(location.latitude, location.longitude, NEARBY_RADIUS_METERS)
            .map { places -> places.sortedBy { it.distance ?: Double.MAX_VALUE } }
            .map { LocationPlacesCombiner(location)(it) }

    internal fun toErrorAction(error: Throwable): Single<Action> =
        Single.just(Action.PlacesResultAction(ProcessingState(error = error)))

    internal fun mapPlacesAction(
        placesData: LocationAndServerPlaces,
        mapPlacesData: MapPlacesData,
        selectedPlace: OrganizationMapInfo?
    ) = Action.MapPlacesAction(placesData, mapPlacesData, selectedPlace)

    /**
     * Frames the user together with [place] when it lies within [NEARBY_ZOOM_DISTANCE_METERS],
     * else the user alone.
     */
    internal fun calculateZoomType(location: Location, place: OrganizationMapInfo?, animate: Boolean): PlacesZoomType =
        if (place != null && location.distanceTo(place.coordinates.toLocation()) <= NEARBY_ZOOM_DISTANCE_METERS) {
            PlacesZoomType.NearestPlace(location, place, animate)
        } else {
            PlacesZoomType.UserLocation(location, animate)
        }

    internal fun applyMapData(data: MapPlacesData) {
        placesState.update { it.copy(mapPlacesData = data) }
    }

    private fun offerCheckIns(nearbyPlaces: List<OrganizationInfo>) {
        val checkIns = nearbyPlaces.filter { it.isCheckInTableSupported() }
        if (!checkInsOffered && checkIns.isNotEmpty()) {
            checkInsOffered = true
            screenEvents.accept(Event.CheckInsReady(checkIns))
        }
    }

    private fun reduce(state: PlacesLoadState, action: Action): PlacesLoadState = when (action) {
        is Action.PlacesResultAction -> state.copy(
            serverPlaces = action.serverPlaces,
            mapCoachType = if (action.serverPlaces.isProcessing) state.mapCoachType else coachTypeFor(action.serverPlaces)
        )
        is Action.MapPlacesDataAction -> state.copy(mapPlacesData = action.mapPlacesData)
        is Action.PlacesStateAction -> state.copy(mapCoachType = action.mapCoachType)
        is Action.ResetAction -> PlacesLoadState()
        else -> state
    }

    private fun coachTypeFor(serverPlaces: ProcessingState<LocationAndServerPlaces>): MapCoachType? = when {
        serverPlaces.error != null -> MapCoachType.ERROR
        else -> when (locationPermission.permissionType()) {
            LocationPermissionType.ALL -> null
            LocationPermissionType.APP -> MapCoachType.DEVICE_LOCATION
            LocationPermissionType.DEVICE, LocationPermissionType.NONE -> MapCoachType.APP_LOCATION
        }
    }

    /**
     * The latest state of the loading.
     */
    internal class StateHolder {
        val relay: BehaviorRelay<PlacesLoadState> = BehaviorRelay.createDefault(PlacesLoadState())

        fun currentValue(): PlacesLoadState? = relay.value

        @Synchronized
        fun update(change: (PlacesLoadState) -> PlacesLoadState) {
            relay.accept(change(relay.value ?: PlacesLoadState()))
        }
    }

    /**
     * What the app may do with the location, read afresh on each call.
     */
    internal inner class LocationPermission {
        fun permissionType(): LocationPermissionType = permissionsManager.locationPermissionType()
    }

    /**
     * Requests to the loading and the results of its handlers.
     */
    sealed class Action {

        /** Loads the places near the location [location] gives when the request runs. */
        class InitializeAction(
            private val delayed: Boolean,
            private val forced: Boolean,
            private val location: () -> Location?
        ) : Action() {
            fun isDelayed() = delayed
            fun isForced() = forced
            fun region() = location
        }

        /** The server's answer, or its progress or error. */
        class PlacesResultAction(val serverPlaces: ProcessingState<LocationAndServerPlaces>) : Action()

        /** Shows the loaded places without moving the camera. */
        class ShowPlacesAction(private val places: LocationAndServerPlaces) : Action() {
            fun placesData() = places
        }

        /** Shows the loaded places and zooms to the nearest of them. */
        class ZoomToNearbyAction(private val places: LocationAndServerPlaces) : Action() {
            fun placesData() = places
        }

        class MapZoomAction(val zoomType: PlacesZoomType) : Action()

        /** Starts following the places of the map for the loaded places. */
        class MapPlacesAction(
            val placesData: LocationAndServerPlaces,
            val mapPlacesData: MapPlacesData,
            val selectedPlace: OrganizationMapInfo?
        ) : Action()

        /** New places of the map. */
        class MapPlacesDataAction(val mapPlacesData: MapPlacesData) : Action()

        class CloseAction : Action()

        class ResetAction : Action()

        class OrganizationSelectedAction(val organization: OrganizationMapInfo) : Action()

        class CloseCarouselAction : Action()

        /** Sets the hint shown in place of places; null hides it. */
        class PlacesStateAction(val mapCoachType: MapCoachType?) : Action()

        class CarouselOpenAction(val carouselState: CarouselState) : Action()

        /** Puts [mapPlaces] on the map as they are. */
        class CloseOrderWithFeedBackAction(val mapPlaces: MapPlacesData) : Action() {
            val data: MapPlacesData
                get() = mapPlaces
        }
    }

    /**
     * One-off changes of the map's carousel and camera.
     */
    sealed class Effect {
        class CarouselStateChanged(val carouselState: CarouselState) : Effect()
        class PlacesZoomChanged(val zoomType: PlacesZoomType) : Effect()
    }

    /**
     * What the screen shows once.
     */
    sealed class Event {
        class CarouselReady(val carouselState: CarouselState) : Event()
        class CheckInsReady(val places: List<OrganizationInfo>) : Event()
        class ZoomChanged(val zoomType: PlacesZoomType) : Event()
        class PlaceSelected(val mapPlace: MapPlacesItem) : Event()
        object LocationDialogRequested : Event()
    }

    companion object {
        private const val TAG = "PlacesLoadUseCase"
        private const val NEARBY_RADIUS_METERS = 1000
        private const val NEARBY_ZOOM_DISTANCE_METERS = 10_000f
        private const val CATEGORY_PLACES_MAP = "Places map"
        private const val ACTION_CHECK_IN_POPUP_SELECT = "check_in_popup_select"
        private const val PARAM_ORGANIZATION_ID = "organization_id"
    }
}
