/*
 * Drives a map screen of organizations. It turns the constructor's place list into items with
 * icons, pairs them with a location, and pushes both to the view. It also sends the view a set of
 * viewport locations chosen by PlaceLocationPicker. A separate location stream keeps lastLocation
 * current, and that field backs the user-position display triggered by requestLocation and
 * refreshLocationState. The carousel methods only forward a CarouselState to the view.
 */
package map.places

import android.location.Location
import android.os.Handler
import cd.MapPlacesView
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import com.redmadrobot.plazius.model.ui_data.places.PlaziusCluster
import app.places.load.PlacesLocationUseCase
import icons.IconStore
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import permissions.PermissionsManager
import base.BasePresenter
import app.rx.ioToMainObservable
import app.location.LocationListener
import app.location.LocationUtils
import app.component.AppComponentHolder
import timber.log.Timber

@InjectViewState
class MapPlacesPresenter(
    private val places: List<OrganizationMapInfo>
) : BasePresenter<MapPlacesView>(), LocationListener {

    init {
        // Injection must come first, because subscribeMarkers reads permissionsManager, iconStore
        // and placesLocationUseCase while it builds its sources.
        AppComponentHolder.instance.mapInfo.inject(this)

        safeSubscribe {
            // Keeps lastLocation updated for showLocation and for the fallback in locationSource;
            // errors are only logged.
            placesLocationUseCase.locationSource.observeLocation().subscribe(
                { lastLocation = it },
                Timber.tag(TAG)::d
            )
        }
        subscribeMarkers()
    }

    @Inject
    lateinit var placesLocationUseCase: PlacesLocationUseCase

    @Inject
    internal lateinit var permissionsManager: PermissionsManager

    @Inject
    lateinit var iconStore: IconStore

    private var lastLocation: Location? = null

    private var mapPlaces: List<MapPlacesItem>? = null

    private fun subscribeMarkers() {
        safeSubscribe {
            // combineLatest emits only after both the location source and the places source have
            // emitted, and pairs the latest value of each; loading is shown as soon as this is
            // subscribed.
            Observable.combineLatest(
                locationSource(),
                placesSource(),
                BiFunction { location: Location, data: MapPlacesData -> location to data }
            )
                .doOnSubscribe { viewState.showLoading() }
                .ioToMainObservable()
                .subscribe(
                    { locationData ->
                        val (location, data) = locationData
                        // mapPlaces holds the visible items most recently sent to the view.
                        mapPlaces = data.visiblePlaces
                        Timber.tag(TAG).d("showData size ${data.visiblePlaces.size}")
                        viewState.showPlaces(data)
                        // The viewport is chosen relative to the location carried by this
                        // emission, not lastLocation.
                        val viewportBounds = PlaceLocationPicker.selectViewportLocations(data, location)
                        viewState.showLocations(viewportBounds)
                    },
                    { Timber.tag(TAG).d(it) }
                )
        }
    }

    fun isLocationPermitted(): Boolean {
        return permissionsManager.isLocationPermissionGranted()
    }

    fun requestLocation() {
        placesLocationUseCase.locationSource.requestUpdates()
        // The delay gives the location stream two seconds to fill lastLocation before showLocation
        // reads it; Handler() binds to the calling thread's Looper, so the caller must be on a
        // thread that has one.
        Handler().postDelayed({ showLocation(requestPermission = true) }, 2000)
    }

    private fun showLocation(requestPermission: Boolean) {
        val location = lastLocation
        // A location that isEvnovelLocation accepts is not shown as the user's own position.
        if (location != null && !LocationUtils.isEvnovelLocation(location)) {
            viewState.showUserLocation(location)
        } else {
            // With no usable location, the view gets onLocationPermissionRequired only if
            // requestPermission is true and permission is granted; in every other case it shows a
            // location error.
            if (requestPermission && isLocationPermitted()) {
                viewState.onLocationPermissionRequired()
            } else {
                viewState.showLocationError()
            }
        }
    }

    fun refreshLocationState() {
        // Never leads to onLocationPermissionRequired, only to the user position or a location
        // error.
        showLocation(requestPermission = false)
    }

    private fun locationSource(): Observable<Location> {
        // Without location permission the use case's currentLocation is used; with precise
        // permission, a fresh fix; otherwise, the cached lastLocation or the source's last known
        // location.
        return when {
            !isLocationPermitted() -> placesLocationUseCase.currentLocation()
            permissionsManager.isPreciseLocationGranted() -> placesLocationUseCase.freshLocation()
            else -> Single.just(lastLocation ?: placesLocationUseCase.locationSource.lastKnownLocation())
        }.toObservable()
    }

    private fun placesSource(): Observable<MapPlacesData> {
        // Each place becomes one item with its icon, keeping the order of places.
        val placesViewModels = places.mapTo(ArrayList(places.size)) {
            val icon = iconStore.iconFor(it)
            MapPlacesItem(it, icon)
        }
        // The same item list fills the first two arguments, and the rest are null.
        val data = MapPlacesData(placesViewModels, placesViewModels, null, null)
        return Single.just(data).toObservable()
    }

    fun showCluster(evnovelCluster: PlaziusCluster) {
        viewState.setCarouselState(CarouselState.Cluster(evnovelCluster, false, animate = false))
    }

    override fun onDestroy() {
        // Releases the use case before the base presenter tears down.
        placesLocationUseCase.onDestroy()
        super.onDestroy()
    }

    fun showCarouselItem(organizationMapInfo: OrganizationMapInfo, show: Boolean) {
        // A false show closes the carousel instead of selecting the item.
        if (show) {
            viewState.setCarouselState(CarouselState.Item(organizationMapInfo, false, null, animate = false))
        } else {
            viewState.setCarouselState(CarouselState.Close())
        }
    }

    companion object {
        private const val TAG = "BribeRiaMapPresenter"
    }
}
