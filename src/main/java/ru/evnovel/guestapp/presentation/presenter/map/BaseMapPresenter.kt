/*
 * Decides which places on a map get a selected, large or small marker, keeps track of the selected
 * place, and moves the camera based on location permission and device location state. Places are
 * stored as projected points in a quad tree, so each large icon marks the places under it, and
 * those places are later drawn small. redrawMarkers builds the marker list inside a Single and
 * hands it to the view. Location handling starts in updateLocationState, which either subscribes
 * to user location or falls back to the city position. centerOnUser and firstStart decide whether
 * the camera follows a location fix and how.
 */
package ru.evnovel.guestapp.presentation.presenter.map

import javax.inject.Inject
import android.annotation.SuppressLint
import android.location.Location
import android.os.Handler
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.geometry.Bounds
import com.google.maps.android.projection.SphericalMercatorProjection
import com.google.maps.android.quadtree.PointQuadTree
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import analytics.Analytics
import analytics.EventDurationTracker
import io.reactivex.Single
import base.BasePresenter
import extensions.exhaustive
import app.rx.ioToMainSingle
import extensions.isSingle
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.view.map.BaseMapView
import ru.evnovel.guestapp.ui.dialog.location.LocationPermissionsDialog
import ru.evnovel.guestapp.ui.model.MarkerIconData
import ru.evnovel.guestapp.ui.model.MarkerState
import ru.evnovel.guestapp.ui.model.QuadPlace
import ru.evnovel.guestapp.usecase.location.MapLocationUseCase
import ru.evnovel.guestapp.utils.MarkerCache
import ru.evnovel.guestapp.utils.getMarkerOptionsForBitmap
import ru.evnovel.guestapp.utils.placeId
import ru.evnovel.guestapp.utils.toBoundsAndZoom
import resources.ResourceManager
import timber.log.Timber
import kotlin.math.pow

abstract class BaseMapPresenter<T : BaseMapView> : BasePresenter<T>() {

    /**
     * Set by onMarkerClicked and onPlaceFocused. clearSelectedPlace resets it without redrawing,
     * so the markers show the old selection until the next redrawMarkers call.
     */
    var selectedPlace: ShortPlace? = null
        protected set

    /**
     * Covers the unit square, which matches the output range of a SphericalMercatorProjection with
     * world width 1.0. addPlacesToQuadTree is the only place that fills it; while it is empty,
     * searches find nothing, so no place gets covered and every place gets a large icon, up to the
     * cap.
     */
    private val quadTree = PointQuadTree<QuadPlace>(0.0, 1.0, 0.0, 1.0)
    /**
     * With world width 1.0, projected x and y both fall in 0..1, the same range as the quad tree.
     */
    private val PROJECTION = SphericalMercatorProjection(1.0)
    /**
     * Cleared after the camera has been centered once, either on the user's location or on the
     * city. Set again only when updateLocationState sees LocationEnabled.
     */
    private var centerOnUser = true
    /**
     * Stays true until the first location fix arrives, so only that first fix jumps to a fixed
     * zoom without animation.
     */
    private var firstStart = true

    @Inject

    internal lateinit var mapUseCase: MapLocationUseCase

    @Inject

    internal lateinit var analytics: Analytics

    @Inject

    internal lateinit var crashReporter: CrashReporter

    @Inject

    internal lateinit var eventDurationTracker: EventDurationTracker

    @Inject

    internal lateinit var markerCache: MarkerCache

    @Inject

    internal lateinit var resourceManager: ResourceManager

    abstract fun isFavorite(id: Long): Boolean

    /**
     * The order of this list sets the priority for large icons: earlier places claim a large icon
     * first and cover the later places near them.
     */
    abstract val sortedPlaces: List<ShortPlace>

    /**
     * Called from onMarkerClicked before selectedPlace is changed, so inside this hook
     * selectedPlace still holds the previous selection.
     */
    abstract fun onPlaceFocusedOnMap(place: ShortPlace)

    companion object {
        // Padding in pixels passed to newLatLngBounds in moveCameraToPoints.
        const val DEFAULT_BOUNCE_PADDING = 310
        // Limits the markers from one redraw, the selected marker included, across both passes in
        // getMarkerDataForPlaces.
        private const val MAX_ITEMS_ON_MAP = 50
        private const val NO_LOCATION_ZOOM = 12f
        private const val LOCATION_DEFAULT_ZOOM = 12f
        private const val TAG = "BaseMapPresenter"
    }

    override fun onFirstViewAttach() {
        updateLocationState(true)
    }

    /**
     * Checks location state again (as onFirstViewAttach also does), then routes marker taps
     * through onMarkerClicked, using the map's current bounds and zoom at the moment of the tap.
     */
    open fun onMapReady(map: GoogleMap) {
        updateLocationState(true)

        viewState.setOnMarkerClickListener {
            val mapConfig = map.toBoundsAndZoom()
            onMarkerClicked(mapConfig.first, mapConfig.second, it)
            return@setOnMarkerClickListener true
        }
        viewState.correctMapActiveZone()
    }

    open fun onPlaceClicked(place: ShortPlace) {
        viewState.switchToPlacesScreen(place.idAfisha, Events.PlaceScreenSource.OTHER, "")
    }

    /**
     * Tapping the marker that is already selected clears the selection and redraws at the given
     * zoom. Tapping any other marker looks up its place in sortedPlaces by id; if no place
     * matches, nothing happens. The select branch does not redraw here.
     */
    open fun onMarkerClicked(bounds: LatLngBounds, zoom: Float, marker: Marker) {
        val isSelected = selectedPlace?.let { place -> marker.placeId() == place.idAfisha } ?: false

        if (!isSelected) {
            val selectedPlace = sortedPlaces.find { place -> place.idAfisha == marker.placeId() }
            if (selectedPlace != null) {
                onPlaceFocusedOnMap(selectedPlace)
                // This assignment comes after the hook, so the hook runs with the old selection
                // still set.
                this.selectedPlace = selectedPlace
            }
        } else {
            selectedPlace = null
            redrawMarkers(zoom)
        }
    }

    /**
     * Selection and redraw happen right away; the camera move is queued to run 300 ms later.
     */
    open fun onPlaceFocused(zoom: Float, place: ShortPlace, cameraUpdate: CameraUpdate?) {
        selectedPlace = place
        redrawMarkers(zoom)

        cameraUpdate?.let {
            // Handler() with no argument binds to the calling thread's Looper, so this method must
            // be called on a thread that has one.
            Handler().postDelayed({
                viewState.moveCamera(it)
            }, 300)
        }
    }

    /**
     * On error the view shows a loading error and the exception is logged and reported; in both
     * cases the result is delivered through the threading that ioToMainSingle sets up.
     */
    fun redrawMarkers(zoomLevel: Float) {
        safeSubscribe {
            Single.fromCallable {
                // selectedPlace is read when the callable runs, not when redrawMarkers is called.
                getMarkerDataForPlaces(sortedPlaces, zoomLevel, selectedPlace?.idAfisha)
            }.ioToMainSingle().subscribe({
                viewState.showData(it)
            }, {
                viewState.showMapLoadingError()
                Timber.tag(TAG).e(it, "Ошибка отображения заведений на карте")
                crashReporter.recordException(it)
            })
        }
    }

    /**
     * Example with places A, B, C in that order, where B lies within A's radius and C is far away.
     * The first pass makes A large and marks B as covered, skips B, then makes C large. The second
     * pass finds B covered but not yet drawn and adds it as small. The result is A and C large and
     * B small.
     */
    private fun getMarkerDataForPlaces(
        allPlaces: List<ShortPlace>, zoom: Float, selectedPlaceId: Long?
    ): List<MarkerIconData> {
        val markerData = mutableListOf<MarkerIconData>()
        // The lock is on the list object itself, so it only excludes other code that synchronizes
        // on the same list.
        synchronized(allPlaces) {
            val placeIds = allPlaces.map { it.idAfisha }.toSet()
            val bigIconIds = mutableSetOf<Long>()
            val smallIconIds = mutableSetOf<Long>()
            var selectedPlace =
                selectedPlaceId?.let { selectedId -> allPlaces.find { it.idAfisha == selectedId } }

            if (selectedPlace != null && placeIds.contains(selectedPlace.idAfisha)) {
                // выбранный - большой
                bigIconIds.add(selectedPlace.idAfisha)
                // Putting the selected id into smallIconIds keeps the second pass from adding a
                // second marker for it.
                smallIconIds.add(selectedPlace.idAfisha)
                markerData.add(getMarkerWithBubble(selectedPlace, bigIconIds, zoom))
            }

            // большие иконки - для мест, не перекрытых уже добавленными
            allPlaces.forEach {
                if (!bigIconIds.contains(it.idAfisha)) {
                    // This returns from the lambda only, so the loop goes on through the remaining
                    // places without adding any more.
                    if (markerData.size >= MAX_ITEMS_ON_MAP) {
                        return@forEach
                    }

                    if (placeIds.contains(it.idAfisha)) {
                        bigIconIds.add(it.idAfisha)
                        smallIconIds.add(it.idAfisha)
                        markerData.add(getStandardMarker(it, bigIconIds, zoom, big = true))
                    }
                }
            }

            // Only places that were covered by a large icon but never drawn get a small marker
            // here. Ids found in the quad tree that are not in allPlaces are never drawn.
            allPlaces.forEach {
                if (markerData.size < MAX_ITEMS_ON_MAP) {
                    if (!smallIconIds.contains(it.idAfisha) && bigIconIds.contains(it.idAfisha)) {
                        smallIconIds.add(it.idAfisha)
                        markerData.add(getStandardMarker(it, bigIconIds, zoom, false))
                    }
                }
            }
        }

        return markerData
    }

    /**
     * Builds the selected marker and, like a large icon, adds every quad-tree place inside its
     * radius to the covered set. The radius here comes from the cache's icon size, not from a
     * bitmap's width.
     */
    private fun getMarkerWithBubble(
        place: ShortPlace,
        allBigIconsIds: MutableSet<Long>,
        zoom: Float
    ): MarkerIconData {
        val defaultOptions = getMarkerOptionsForBitmap(
            true,
            false,
            place,
            markerCache.getSelectedMarkerIcon(place),
            markerCache.getMarkerWithIconSize()
        )

        val placeProjectionPoint = PROJECTION.toPoint(place.coordinates.toLatLong())
        // 2^(zoom+8) is the world width in pixels for 256-pixel tiles, so the icon size divided by
        // it is a fraction of the world, and the radius is a third of that. For example, at zoom
        // 12 with a size of 96: 96 / (3 × 1,048,576) ≈ 3.05e-5.
        val markerBoundsRadius =
            markerCache.getMarkerWithIconSize() / (3 * 2.0.pow(zoom + 8.0))

        val markerBounds = Bounds(
            placeProjectionPoint.x - markerBoundsRadius,
            placeProjectionPoint.x + markerBoundsRadius,
            placeProjectionPoint.y - markerBoundsRadius,
            placeProjectionPoint.y + markerBoundsRadius
        )

        // The search result includes the place's own point, and adding an id that is already
        // present changes nothing.
        synchronized(quadTree) { quadTree.search(markerBounds) }.map { it.place.idAfisha }.forEach {
            if (!allBigIconsIds.contains(it)) {
                allBigIconsIds.add(it)
            }
        }
        return MarkerIconData(place.idAfisha.toString(), defaultOptions, MarkerState.SELECTED)
    }

    open fun onUserStartCameraMove() {
    }

    open fun onCameraChanged(visibleRegion: VisibleRegion, zoom: Float) {
    }

    private fun getStandardMarker(
        place: ShortPlace,
        allBigIconsIds: MutableSet<Long>,
        zoom: Float,
        big: Boolean
    ): MarkerIconData {
        val bitmap = markerCache.getMarkerIcon(place, big)

        val options = getMarkerOptionsForBitmap(
            false,
            big,
            place,
            bitmap,
            markerCache.getMarkerWithIconSize()
        )

        if (big) {
            val placeProjectionPoint = PROJECTION.toPoint(place.coordinates.toLatLong())
            // The same third-of-icon radius as the selected marker, but based on this bitmap's
            // width; small icons skip the coverage step entirely.
            val markerBoundsRadius = bitmap.width / (3 * 2.0.pow(zoom + 8.0))

            val markerBounds = Bounds(
                placeProjectionPoint.x - markerBoundsRadius,
                placeProjectionPoint.x + markerBoundsRadius,
                placeProjectionPoint.y - markerBoundsRadius,
                placeProjectionPoint.y + markerBoundsRadius
            )

            synchronized(quadTree) { quadTree.search(markerBounds) }.map { it.place.idAfisha }.forEach {
                if (!allBigIconsIds.contains(it)) {
                    allBigIconsIds.add(it)
                }
            }
        }

        return MarkerIconData(place.idAfisha.toString(), options, if (big) MarkerState.BIG else MarkerState.SMALL)
    }

    /**
     * No limit is applied here; the new zoom level is passed to the view as it is.
     */
    fun onZoomInClick(currentZoom: Float) {
        viewState.changeZoomLevel(currentZoom + 1f)
    }

    fun onZoomOutClick(currentZoom: Float) {
        viewState.changeZoomLevel(currentZoom - 1f)
    }

    /**
     * Replaces the whole tree under its lock, so a search running at the same time sees either the
     * old set or the new one.
     */
    protected fun addPlacesToQuadTree(places: List<ShortPlace>) {
        synchronized(quadTree) {
            quadTree.clear()
            places.forEach {
                quadTree.add(QuadPlace(it, PROJECTION))
            }
        }
    }

    fun clearSelectedPlace() {
        selectedPlace = null
    }

    /**
     * An empty list is logged at debug level and the camera does not move.
     */
    fun moveCameraToPoints(data: List<Coordinates>) {
        if (data.isEmpty()) {
            Timber.tag(TAG).d(IllegalStateException("Федя, где координаты!?"))
            return
        }

        // One point would give bounds that collapse to that point; newLatLng only recenters and
        // keeps the current zoom.
        if (data.isSingle()) {
            viewState.moveCamera(CameraUpdateFactory.newLatLng(data.first().toLatLong()))
            return
        }

        val latLngBoundsBuilder = LatLngBounds.Builder()
        data.forEach {
            latLngBoundsBuilder.include(it.toLatLong())
        }

        // newLatLngBounds with padding can only be applied once the map has been laid out.
        viewState.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                latLngBoundsBuilder.build(), DEFAULT_BOUNCE_PADDING
            )
        )
    }

    /**
     * Called on first attach, when the map is ready, after permission is granted, on return from
     * settings and on locate-me. With LocationEnabled it resets centerOnUser, so the next fix
     * centers the camera again.
     */
    open fun updateLocationState(firstAppLaunch: Boolean = false) {
        return when (val locationState = mapUseCase.getUserLocationState()) {
            is LocationState.LocationEnabled -> {
                centerOnUser = true
                updateUserLocation()
                viewState.onLocationEnabled()
            }
            is LocationState.PermissionsNotGranted,
            LocationState.DeviceLocationDisabled -> {
                onLocationDisabled(locationState, firstAppLaunch)
            }
        }.exhaustive
    }

    // ---------------------------------------------------------------------------------
    // Event handlers
    // ----------------------------------------------------------------------------------

    fun onLocationEnableClicked(locationState: LocationState) {
        viewState.showLocationDialog(locationState)
    }

    /**
     * Modes other than these two do nothing on confirm.
     */
    fun onLocationDialogConfirmClicked(dialogMode: LocationPermissionsDialog.DialogMode) {
        when (dialogMode) {
            LocationPermissionsDialog.DialogMode.CONTINUE_PERMISSION -> {
                viewState.requestLocationPermission()
            }

            LocationPermissionsDialog.DialogMode.APP_SETTINGS -> {
                viewState.showSettingsScreen(MapSettingsMode.App)
            }
            else -> Unit
        }
    }

    fun onLocationDialogCancelClicked(dialogMode: LocationPermissionsDialog.DialogMode) {
        // do nothing
    }

    fun onAppLocationPermissionGranted() {
        analytics.track(Events.PERMISSION_LOCATION_ALLOW)
        updateLocationState()
    }

    /**
     * The analytics event is tracked in both cases; the flag is stored only when the user asked
     * never to be asked again.
     */
    fun onAppLocationPermissionDenied(neverAskAgain: Boolean) {
        if (neverAskAgain) {
            mapUseCase.setNeverAskAgainLocationPermission()
        }
        analytics.track(Events.PERMISSION_LOCATION_NOT_ALLOW)
    }

    fun onReturnedFromSettings() {
        updateLocationState()
    }

    @SuppressLint("MissingPermission")
    fun onMapResumed(googleMap: GoogleMap) {
        // The blue dot is shown only when location is fully enabled, and onMapPaused turns it off
        // again.
        googleMap.isMyLocationEnabled =
            mapUseCase.getUserLocationState() == LocationState.LocationEnabled
    }

    @SuppressLint("MissingPermission")
    fun onMapPaused(googleMap: GoogleMap) {
        googleMap.isMyLocationEnabled = false
    }

    /**
     * Once the camera has been centered, later fixes only go to the view and do not move the
     * camera. The first fix jumps to LOCATION_DEFAULT_ZOOM without animation; later centering is
     * animated and passes no zoom.
     */
    private fun onLocationUpdated(location: Location) {
        if (centerOnUser) {
            viewState.moveCamera(
                location.toLatLong(),
                animate = !firstStart,
                zoomLevel = if (firstStart) {
                    LOCATION_DEFAULT_ZOOM
                } else {
                    null
                }
            )
            centerOnUser = false
        }
        firstStart = false
        viewState.onLocationUpdated(location)
    }

    private fun onLocationUpdateError(ex: Throwable) {
        viewState.onLocationUpdateError(ex)
    }

    fun onLocationSettingsDialogCancelClicked() {}

    fun onLocationSettingsDialogConfirmClicked() {
        viewState.showSettingsScreen(MapSettingsMode.Device)
    }

    fun onLocateMeClick() {
        updateLocationState()
    }

    // ---------------------------------------------------------------------------------
    // Private methods
    // ----------------------------------------------------------------------------------

    private fun onLocationDisabled(locationState: LocationState, firstAppLaunch: Boolean) {
        // Because centerOnUser starts as true, the first check without location moves the camera
        // to the city once; later checks leave the camera where it is.
        viewState.onLocationDisabled(locationState, firstAppLaunch)

        // переносим камеру на город, если геолокация недоступна
        if (centerOnUser) {
            viewState.moveCamera(mapUseCase.getCityPosition().toLatLong(), animate = false, zoomLevel = NO_LOCATION_ZOOM)
            centerOnUser = false
        }
    }

    /**
     * Each fix goes to onLocationUpdated and each error goes to the view.
     */
    private fun updateUserLocation() {
        safeSubscribe {
            mapUseCase.getUserLocationFolded()
                .subscribe(::onLocationUpdated, ::onLocationUpdateError)
        }
    }

    override fun onDestroy() {
        // Disposes subscriptions before the base class finishes destroying.
        dispose()
        super.onDestroy()
    }
}
