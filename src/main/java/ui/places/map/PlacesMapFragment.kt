/*
 * Hosts the places map screen: a search controller draws markers, clusters and the carousel on the
 * map, and an injected presenter decides what to load and answers through the PlacesView methods.
 * View creation attaches the controller to the layout, and map setup routes map clicks and
 * camera-idle events to the presenter. Each resume forces a reload of places. The presenter's
 * state then either feeds places to the controller or shows one of three coach overlays through
 * the activity's coach dispatcher. The check-in popup and the notification permission are separate
 * round trips that end back in the presenter.
 */
package ui.places.map

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.map.state.PlacesMapWaitingState
import app.places.map.PlacesMapPresenter
import app.places.map2.PlacesSearchCallbacks
import app.places.map2.PlacesSearchController
import app.rx.contextOf
import app.rx.requireActivityContext
import extensions.setVisible
import app.places.base.BaseMapFragment
import bus.CoachBus
import bus.DispatchMode
import coach.CoachDispatcher
import coach.CoachState
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.app.places.PlacesZoomType
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.ui_data.coach.MapCoachType
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import com.redmadrobot.plazius.ui.activity.BaseActivity2
import com.redmadrobot.plazius.ui.activity.checkin_popup.PopupCheckInActivity
import com.redmadrobot.plazius.ui.activity.places.search.SearchPlacesActivity
import kotlinx.android.synthetic.main.fragment_places_map.*
import places.PlacesView
import ru.evnovel.client.R
import timber.log.Timber

class PlacesMapFragment : BaseMapFragment(), PlacesView {
    companion object {
        /**
         * Picks out the check-in popup result in onActivityResult; it differs from the
         * notification request code 11 used for this same fragment.
         */
        private const val REQUEST_CHECK_IN_POPUP = 21

        fun create(): PlacesMapFragment = PlacesMapFragment()
    }

    @InjectPresenter
    lateinit var localPlacesMapPresenter: PlacesMapPresenter

    /**
     * Created with the fragment, before any view or map exists; attach in bindMapControls and
     * setUp in setupMap supply the container and the map later.
     */
    private val searchController = PlacesSearchController(
        hostView = this,
        mvpDelegate = mvpDelegate,
    )

    /**
     * Stays null when the host activity is not a BaseActivity2, and then the coach branches of
     * showPlaceSheet do nothing.
     */
    private var coachDispatcher: CoachDispatcher? = null

    /**
     * Reads places_map_container from the inflated layout, so it must run after the view exists;
     * it is called from onViewCreated. Each callback only forwards to the presenter.
     */
    private fun bindMapControls() {
        val container = places_map_container
        searchController.attach(
            container = container,
            callbacks = PlacesSearchCallbacks(
                onSearchClicked = { localPlacesMapPresenter.onSearchClicked() },
                onRepeatClicked = { localPlacesMapPresenter.reloadPlaces() },
                onPlaceSelected = { it: OrganizationMapInfo -> localPlacesMapPresenter.onPlaceSelected(it) },
            ),
        )
    }

    /**
     * The dialog cannot be dismissed without a choice, so exactly one of proceed (the system
     * request) or cancel (the rejection callback) runs.
     */
    private fun showRationaleDialog(messageResId: Int, request: permissions.dispatcher.PermissionRequest) {
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
            .setPositiveButton(R.string.feed_enable_push_notifications_rationale_button_confirm) { _, _ ->
                request.proceed()
            }
            .setNegativeButton(R.string.button_cancel) { _, _ -> request.cancel() }
            .setCancelable(false)
            .setMessage(messageResId)
            .show()
    }

    override fun provideMapView(): MapView {
        return places_map_view
    }

    fun setProgressVisible(visible: Boolean) {
        places_map_progress.setVisible(visible)
    }

    /**
     * Opens the search places screen as a new activity instead of hiding anything on this screen.
     */
    override fun hideCarousel() {
        startActivity(SearchPlacesActivity.createIntent(context = requireActivityContext()))
    }

    override fun showCarousel(state: CarouselState) {
        searchController.showCarousel(state)
    }

    fun refreshMap() {
        localPlacesMapPresenter.refreshNearbyPlaces()
    }

    override fun setZoomType(zoomType: PlacesZoomType) {
        searchController.setZoomType(zoomType)
    }

    /**
     * A null location returns before the camera moves; otherwise the camera centres on it at zoom
     * 10.
     */
    override fun updateUserLocation(location: Location?) {
        getMap()?.moveCamera(
            CameraUpdateFactory.newLatLngZoom((location ?: return).toLatLong(), 10f)
        )
    }

    override fun onLocationEnabled() {
        localPlacesMapPresenter.onLocationEnabled()
    }

    fun showCoachMark(show: Boolean, geoCoachType: MapCoachType) {
        localPlacesMapPresenter.updateMapCoach(show, geoCoachType)
    }

    override fun showMapPlace(mapPlacesItem: MapPlacesItem) {
        searchController.showMapPlace(mapPlacesItem, fromSearch = false)
    }

    /**
     * Progress visibility is set whatever branch follows. The coach flags are checked in order, so
     * a state with both showErrorCoach and showMapDeviceGeoCoach set shows only the update coach.
     * Places reach the controller only when no coach flag is set, and then any coach is hidden
     * with REPLACE. Each overlay is dismissed only while the fragment is visible.
     */
    override fun showPlaceSheet(state: PlacesMapWaitingState) {
        places_map_progress.setVisible(state.showProgress)
        when {
            state.showErrorCoach -> coachDispatcher?.setUpdateCoach(dismissOverlay = !isHidden) {
                localPlacesMapPresenter.refreshLocation()
            }

            state.showMapAppGeoCoach -> coachDispatcher?.setAppGeoCoach(dismissOverlay = !isHidden) {
                locationHelper.onAppGeoCoachClicked()
            }

            state.showMapDeviceGeoCoach -> coachDispatcher?.setDeviceGeoCoach(dismissOverlay = !isHidden) {
                locationHelper.onDeviceGeoCoachClicked()
            }

            else -> {
                searchController.setMapPlaces(state.mapPlacesData)
                CoachBus.from(requireActivityContext()).dispatch(CoachState.HideCoach(), DispatchMode.REPLACE)
            }
        }
    }

    /**
     * The lint warning is suppressed because isMyLocationEnabled is set only after the presenter
     * confirms the location permission.
     */
    @SuppressLint("MissingPermission")
    override fun setupMap(savedInstanceState: Bundle?) {
        // If getMap returns null, the controller setup and the camera listener are skipped, but
        // the base setup below still runs.
        getMap()?.let { map ->
            searchController.setUp(
                map = map,
                onPlaceItemClicked = localPlacesMapPresenter::onPlaceItemClicked,
                onClusterClicked = localPlacesMapPresenter::onClusterClicked,
                onMapClicked = localPlacesMapPresenter::onMapClicked,
                shouldAnimate = localPlacesMapPresenter.isLocationRequestActive(),
            )
            if (localPlacesMapPresenter.hasLocationPermission()) {
                map.isMyLocationEnabled = true
            }
            map.setOnCameraIdleListener { onCameraIdle(map) }
        }
        super.setupMap(savedInstanceState)

        // Runs only on a fresh creation, so a fragment recreated with saved state is not
        // re-centred on the current location.
        if (savedInstanceState == null) {
            localPlacesMapPresenter.showCurrentLocation()
        }
    }

    override fun showCheckIns(nearbyPlaces: List<OrganizationCheckInInfo>) {
        startActivityForResult(
            PopupCheckInActivity.createIntent(context = contextOf(), nearbyPlaces),
            REQUEST_CHECK_IN_POPUP
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CHECK_IN_POPUP -> {
                // The id comes from an extra with a fixed key. A missing intent, a missing extra
                // or a non-String value yields null, which is still logged. The result code is not
                // checked.
                val id = data?.getSerializableExtra("NearbyPlacesFragment.organization_id") as? String
                localPlacesMapPresenter.logSearchEvent(id)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onCameraIdle(map: GoogleMap) {
        searchController.onCameraIdle()
        // The controller hears every idle event, but bounds and zoom reach the presenter only when
        // the camera has a target.
        if (map.cameraPosition.target != null) {
            val zoom = map.cameraPosition.zoom
            val bounds = map.projection.visibleRegion.latLngBounds
            localPlacesMapPresenter.onCameraChanged(bounds, zoom)
            Timber.tag("PlacesMapFragment").d("setOnCameraIdleListener zoom = $zoom")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken in onCreate, before onViewCreated and map setup can trigger showPlaceSheet.
        coachDispatcher = (activity as? BaseActivity2)?.coachDispatcher
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_places_map, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        localPlacesMapPresenter.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Forcing the reload on each resume also refreshes places after returning from the search
        // screen or the check-in popup.
        localPlacesMapPresenter.loadPlaces(preloadPlaces = false, forceReload = true)
    }

    override fun requestNotificationPermission() {
        // Delegates to the extension in PermissionRequest.kt, which calls back into the three
        // notification methods below.
        requestPostNotifications()
    }

    fun onNotificationPermissionGranted() {}

    fun onNotificationPermissionRationale(request: permissions.dispatcher.PermissionRequest) {
        showRationaleDialog(R.string.feed_enable_push_notifications_rationale_message, request)
        // The presenter is told as soon as the rationale appears, before the user answers the
        // dialog.
        localPlacesMapPresenter.onNotificationPermissionRequested()
    }

    fun onNotificationPermissionRejected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMapControls()
    }
}
