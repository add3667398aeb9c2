package ru.evnovel.guestapp.ui.fragment.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.presenter.map.BaseMapPresenter
import ru.evnovel.guestapp.presentation.view.map.BaseMapView
import ru.evnovel.guestapp.ui.dialog.location.LocationPermissionsDialog
import ru.evnovel.guestapp.ui.dialog.location.LocationSettingsDialog
import ru.evnovel.guestapp.ui.model.MarkerIconData
import utils.openAppSettingsForResult
import utils.openLocationSettingsForResult
import utils.showDialog

/**
 * Base of the screens that show places on a Google map under their own content (search,
 * favourites). It inflates [getLayoutId], lays a [MapView] under it, runs the map's lifecycle and
 * hands the map to the [presenter]; markers, camera, the user's location and its permission
 * dialogs are drawn here for every subclass.
 */
abstract class BaseMapFragment<P : BaseMapPresenter<*>> :
    BaseFragment(),
    BaseMapView,
    LocationPermissionsDialog.DialogListener,
    LocationSettingsDialog.DialogListener {

    companion object {
        private const val MAP_VIEW_STATE_KEY = "BaseMapFragment.map_view_state"
        private const val REQUEST_CODE_LOCATION_PERMISSION = 301
        private const val REQUEST_CODE_SETTINGS = 302
        private const val LOCATION_PERMISSION_DIALOG_TAG = "LocationPermissionsDialog"
        private const val LOCATION_SETTINGS_DIALOG_TAG = "LocationSettingsDialog"
    }

    internal abstract val presenter: P

    /** The map, once [MapView] has loaded it; null before that and after the view is destroyed. */
    protected var map: GoogleMap? = null
        private set

    private var mapView: MapView? = null

    /** Markers on the map by place id, as the last [showData] drew them. */
    private val markers = mutableMapOf<String, Marker>()

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = inflater.inflate(getLayoutId(), container, false) as ViewGroup
        val mapView = MapView(requireContext())
        // Index 0, so the map lies under all of the screen's own views.
        content.addView(
            mapView,
            0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        mapView.onCreate(savedInstanceState?.getBundle(MAP_VIEW_STATE_KEY))
        this.mapView = mapView
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.map_locate_me)?.setOnClickListener { presenter.onLocateMeClick() }
        mapView?.getMapAsync(::onMapLoaded)
    }

    private fun onMapLoaded(googleMap: GoogleMap) {
        map = googleMap
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                presenter.onUserStartCameraMove()
            }
        }
        googleMap.setOnCameraIdleListener {
            presenter.onCameraChanged(googleMap.projection.visibleRegion, googleMap.cameraPosition.zoom)
        }
        presenter.onMapReady(googleMap)
        if (isResumed) {
            presenter.onMapResumed(googleMap)
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        map?.let { presenter.onMapResumed(it) }
    }

    override fun onPause() {
        map?.let { presenter.onMapPaused(it) }
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.let { view ->
            val mapState = Bundle()
            view.onSaveInstanceState(mapState)
            outState.putBundle(MAP_VIEW_STATE_KEY, mapState)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        markers.clear()
        map = null
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SETTINGS) {
            // The presenter checks the permission and the device's location again itself.
            presenter.onReturnedFromSettings()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_LOCATION_PERMISSION) return

        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            presenter.onAppLocationPermissionGranted()
        } else {
            // The system stops offering its rationale once the guest chose "never ask again".
            val neverAskAgain = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            presenter.onAppLocationPermissionDenied(neverAskAgain)
        }
    }

    /**
     * True when [place] lies outside the band of the map between [topBound] and [bottomBound]
     * (screen pixels of the fragment's view), so the camera has to move for the guest to see it.
     */
    protected fun shouldMoveCameraToPlace(place: ShortPlace, topBound: Int, bottomBound: Int): Boolean {
        val googleMap = map ?: return false
        val point = googleMap.projection.toScreenLocation(place.coordinates.toLatLong())
        val width = view?.width ?: return true
        return point.y < topBound || point.y > bottomBound || point.x < 0 || point.x > width
    }

    // ---------------------------------------------------------------------------------
    // BaseMapView
    // ----------------------------------------------------------------------------------

    override fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener) {
        map?.setOnMarkerClickListener(listener)
    }

    override fun moveCamera(cameraUpdate: CameraUpdate) {
        map?.animateCamera(cameraUpdate)
    }

    override fun moveCamera(position: LatLng, animate: Boolean, zoomLevel: Float?) {
        val googleMap = map ?: return
        // Without a zoom level the camera keeps the current zoom.
        val update = CameraUpdateFactory.newLatLngZoom(position, zoomLevel ?: googleMap.cameraPosition.zoom)
        if (animate) {
            googleMap.animateCamera(update)
        } else {
            googleMap.moveCamera(update)
        }
    }

    override fun changeZoomLevel(zoomLevel: Float) {
        map?.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
    }

    /**
     * Draws the markers of [markerIconDataList]: markers of places no longer in it are removed, the
     * others are drawn anew, so a place's icon follows its state (selected, big, small).
     */
    override fun showData(markerIconDataList: List<MarkerIconData>) {
        val googleMap = map ?: return
        val newIds = markerIconDataList.map { it.id }.toSet()
        markers.keys.filter { it !in newIds }.forEach { id -> markers.remove(id)?.remove() }
        markerIconDataList.forEach { data ->
            markers.remove(data.id)?.remove()
            // Marker.placeId() reads the place id from the title.
            googleMap.addMarker(data.markerOptions.title(data.id))?.let { markers[data.id] = it }
        }
    }

    override fun toggleControlsVisibility(showControls: Boolean) {
        view?.findViewById<View>(R.id.map_controls_group)?.visibility =
            if (showControls) View.VISIBLE else View.GONE
    }

    @SuppressLint("MissingPermission")
    override fun onLocationEnabled() {
        // The presenter calls this only once the permission is held and the device's location is on.
        map?.isMyLocationEnabled = true
    }

    @SuppressLint("MissingPermission")
    override fun onLocationDisabled(state: LocationState, showErrorWithDelay: Boolean) {
        map?.isMyLocationEnabled = false
    }

    override fun showLocationDialog(state: LocationState) {
        when (state) {
            is LocationState.PermissionsNotGranted -> {
                // After "never ask again" the system prompt no longer shows, so the dialog offers
                // the app settings instead.
                val mode = if (state.isNeverAskAgain()) {
                    LocationPermissionsDialog.DialogMode.APP_SETTINGS
                } else {
                    LocationPermissionsDialog.DialogMode.CONTINUE_PERMISSION
                }
                showDialog(LocationPermissionsDialog.newInstance(mode), LOCATION_PERMISSION_DIALOG_TAG)
            }
            is LocationState.DeviceLocationDisabled ->
                showDialog(LocationSettingsDialog.newInstance(), LOCATION_SETTINGS_DIALOG_TAG)
            else -> Unit
        }
    }

    override fun requestLocationPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_CODE_LOCATION_PERMISSION
        )
    }

    override fun showSettingsScreen(mode: MapSettingsMode) {
        when (mode) {
            MapSettingsMode.App -> openAppSettingsForResult(this, REQUEST_CODE_SETTINGS)
            MapSettingsMode.Device -> openLocationSettingsForResult(this, REQUEST_CODE_SETTINGS)
        }
    }

    // ---------------------------------------------------------------------------------
    // Location dialogs
    // ----------------------------------------------------------------------------------

    override fun onLocationPermissionAccessAllowed(mode: LocationPermissionsDialog.DialogMode) {
        presenter.onLocationDialogConfirmClicked(mode)
    }

    override fun onLocationPermissionAccessDenied(mode: LocationPermissionsDialog.DialogMode) {
        presenter.onLocationDialogCancelClicked(mode)
    }

    override fun onLocationSettingsAccessAllowed() {
        presenter.onLocationSettingsDialogConfirmClicked()
    }

    override fun onLocationSettingsAccessDenied() {
        presenter.onLocationSettingsDialogCancelClicked()
    }
}
