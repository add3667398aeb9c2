/*
 * Shows a map of the organizations given to newInstance; the list travels through the fragment
 * arguments to createPresenter and seeds MapPlacesPresenter. The presenter drives the screen
 * through the view callbacks, most of which pass straight to MapPlacesDelegate, which owns the
 * container, the carousel, the places and the shown locations. The container is wired in
 * onViewCreated once the layout exists. setupMap hooks map clicks back to the presenter before
 * handing over to the base class.
 */
package ui.briberia

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import app.places.base.BaseMapFragment
import app.places.map2.MapControlsListener
import app.places.map2.MapPlacesDelegate
import app.places.view.BribeRiaMapView
import app.rx.args
import app.rx.getList
import app.rx.putList
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.gms.maps.MapView
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import com.redmadrobot.plazius.ui.view.temp.UpLoadingViewGroupTemp
import map.places.MapPlacesPresenter
import ru.evnovel.client.R

class BribeRiaMapFragment : BaseMapFragment(), BribeRiaMapView {

    /**
     * Built with this fragment's mvpDelegate at construction; every map and carousel update below
     * goes through this one instance.
     */
    private val presenterDelegate = MapPlacesDelegate(this@BribeRiaMapFragment, mvpDelegate)

    companion object {

        fun newInstance(places: List<OrganizationMapInfo>): BribeRiaMapFragment {
            val fragment = BribeRiaMapFragment()

            val bundle = Bundle()
            bundle.putList(PLACES, places)
            fragment.arguments = bundle
            return fragment
        }
        private const val PLACES = "BribeRiaMapFragment.places"
    }

    @ProvidePresenter
    fun createPresenter(): MapPlacesPresenter {
        // Arguments are kept when the fragment is recreated, so the presenter is rebuilt from the
        // same list that newInstance stored under PLACES.
        val list = args().getList(PLACES) as List<OrganizationMapInfo>

        return MapPlacesPresenter(list)
    }

    @InjectPresenter
    lateinit var bribeRiaMapPresenter: MapPlacesPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_network_places_map, container, false)

        return v
    }

    /**
     * Uses requireView, so it may only run once the view exists, which is why onViewCreated calls
     * it.
     */
    private fun setupPlacesContainer() {
        val container = requireView().findViewById<ConstraintLayout>(ViewIds.bribeRiaMapContainer)
        // The location button asks the presenter to refresh its location state rather than
        // locating the user directly.
        presenterDelegate.setupContainer(container, MapControlsListener(onLocationClick = {
            bribeRiaMapPresenter.refreshLocationState()
        }))
    }

    override fun onLocationPermissionRequired() {
        requestLocationPermission()
    }

    override fun showLocationError() {
        val errorMessage = getString(R.string.places_map_get_location_error)
        showError(errorMessage)
    }

    override fun showUserLocation(location: Location) {
        presenterDelegate.showUserLocation(location)
    }

    override fun setCarouselState(state: CarouselState) {
        presenterDelegate.setCarouselState(state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlacesContainer()
    }

    override fun onLocationEnabled() {
        bribeRiaMapPresenter.requestLocation()
    }

    override fun provideMapView(): MapView {
        return requireView().findViewById<MapView>(ViewIds.bribeRiaMapView)
    }

    override fun showLoading() {
        val loadingViewGroup = requireView().findViewById<UpLoadingViewGroupTemp>(ViewIds.bribeRiaLoading)
        loadingViewGroup.showLoading()
    }

    /**
     * Hides the indicator raised by showLoading before the delegate draws the places.
     */
    override fun showPlaces(mapPlacesLocationData: MapPlacesData) {
        val loadingViewGroup = requireView().findViewById<UpLoadingViewGroupTemp>(ViewIds.bribeRiaLoading)
        loadingViewGroup.hideLoading()
        presenterDelegate.showPlaces(mapPlacesLocationData)
    }

    override fun showLocations(locations: List<Location>) {
        presenterDelegate.showLocations(locations)
    }

    /**
     * The lint warning is suppressed because map.setMyLocationEnabled(true) runs only after isLocationPermitted() has
     * returned true.
     */
    @SuppressLint("MissingPermission")
    override fun setupMap(savedInstanceState: Bundle?) {
        // If getMap returns null, nothing is wired here, but the base setupMap below still runs.
        getMap()?.let { map ->
            presenterDelegate.initMap(map, { places ->
                val show = requireActivity().intent.getBooleanExtra("BribeRiaMapActivity.show_carousel", true)
                // Tapped places reach the presenter together with that flag, cluster taps go to
                // showCluster, and the third callback closes the carousel through the delegate.
                bribeRiaMapPresenter.showCarouselItem(places, show)
            },
                bribeRiaMapPresenter::showCluster,
                { presenterDelegate.setCarouselState(CarouselState.Close()) },
                true
            )
            if (bribeRiaMapPresenter.isLocationPermitted()) {
                map.setMyLocationEnabled(true)
            }
        }
        super.setupMap(savedInstanceState)
    }
}
