package app.places.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import location.dialog.LocationDialog
import utils.showDialog

/**
 * Base of the fragments built around a [MapView] of their own layout ([provideMapView]): it runs
 * the map's lifecycle, calls [setupMap] once the map is loaded, and asks for the location
 * permission, calling [onLocationEnabled] once it is held.
 */
abstract class BaseMapFragment : BaseFragment(), LocationDialog.LocationDialogListener {

    companion object {
        private const val MAP_VIEW_STATE_KEY = "BaseMapFragment.map_view_state"
        private const val REQUEST_CODE_LOCATION_PERMISSION = 401
        private const val REQUEST_CODE_LOCATION_DIALOG = 402
        private const val LOCATION_DIALOG_TAG = "LocationDialog"
    }

    private var map: GoogleMap? = null

    private var mapView: MapView? = null

    /** Runs the geo coaches' actions: the permission request and the location settings. */
    val locationHelper = MapLocationHelper(this)

    /** The map view of the fragment's layout; called once the view is created. */
    abstract fun provideMapView(): MapView

    /** The map, once it is loaded; null before that and after the view is destroyed. */
    fun getMap(): GoogleMap? = map

    /**
     * Called once the map is loaded. Subclasses set up their listeners and then call super, which
     * hides the map's own buttons and turns to [onLocationEnabled] when the permission is held.
     */
    open fun setupMap(savedInstanceState: Bundle?) {
        map?.uiSettings?.apply {
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
        }
        if (hasLocationPermission()) {
            onLocationEnabled()
        }
    }

    /** Called when the location permission is held: on map setup and after the guest grants it. */
    open fun onLocationEnabled() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapView = provideMapView()
        this.mapView = mapView
        mapView.onCreate(savedInstanceState?.getBundle(MAP_VIEW_STATE_KEY))
        mapView.getMapAsync { googleMap ->
            map = googleMap
            setupMap(savedInstanceState)
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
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
        map = null
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    /** Asks the system for the location permission; [onLocationEnabled] follows when granted. */
    fun requestLocationPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_CODE_LOCATION_PERMISSION
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION &&
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            onLocationEnabled()
        }
    }

    /** Asks the guest about the location in [dialogMode]; the answer comes back to this fragment. */
    fun showLocationDialog(dialogMode: LocationDialog.Mode) {
        showDialog(LocationDialog.newInstance(dialogMode, REQUEST_CODE_LOCATION_DIALOG), LOCATION_DIALOG_TAG)
    }

    /** The guest declined the location dialog: nothing more is asked. */
    override fun onLeftButtonResult(mode: LocationDialog.Mode, requestCode: Int) {}

    /** The guest agreed: CONTINUE asks for the permission, SETTINGS opens the location settings. */
    override fun onRightButtonResult(mode: LocationDialog.Mode, requestCode: Int) {
        when (mode) {
            LocationDialog.Mode.CONTINUE -> locationHelper.onAppGeoCoachClicked()
            LocationDialog.Mode.SETTINGS -> locationHelper.onDeviceGeoCoachClicked()
        }
    }

    /** Shows [message] in a snackbar over the activity. */
    fun showError(message: String) {
        showSnackbar(activity, message)
    }

    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
}
