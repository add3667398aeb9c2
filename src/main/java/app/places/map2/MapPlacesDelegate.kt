package app.places.map2

import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpDelegate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import com.redmadrobot.plazius.model.ui_data.places.PlaziusCluster
import ru.evnovel.client.R

/**
 * The map part a fragment with a fixed set of places shares: the clustered markers of the places,
 * the camera, the locate-me control and the carousel of place logos the [CarouselState] asks for.
 * [host] is the fragment's Moxy view and [mvpDelegate] its Moxy delegate, which own this delegate.
 */
class MapPlacesDelegate(
    private val host: Any,
    private val mvpDelegate: MvpDelegate<*>
) {

    companion object {
        /** Pixels kept between the framed places and the map's edges. */
        private const val BOUNDS_PADDING = 150
        private const val PLACE_ZOOM = 15f
    }

    private var map: GoogleMap? = null

    private var clusterManager: ClusterManager<MapPlacesItem>? = null

    private var animateCamera = true

    private var carousel: RecyclerView? = null

    private val carouselAdapter = DelegationAdapter<OrganizationMapInfo>()

    /**
     * Adds the map's controls to [container]: the locate-me button, which runs the listener's
     * onLocationClick, and the carousel of place logos, hidden until a state opens it.
     */
    fun setupContainer(container: ConstraintLayout, listener: MapControlsListener) {
        val context = container.context
        val size = context.resources.getDimensionPixelSize(R.dimen.organization_logo_bigger)

        ImageView(context).apply {
            setImageResource(R.drawable.ic_map_pin)
            setOnClickListener { listener.onLocationClick() }
            container.addView(this, ConstraintLayout.LayoutParams(size, size).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            })
        }

        carouselAdapter.addDelegates(OrganizationLogoDelegate { position ->
            carouselAdapter.items.getOrNull(position)?.let(::moveCameraToPlace)
        })
        carousel = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = carouselAdapter
            visibility = View.GONE
            container.addView(this, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            })
        }
    }

    /**
     * Clusters the places' markers on [map]: a marker tap runs [onPlaceClicked] with its place, a
     * cluster tap [onClusterClicked] with the cluster's places, a tap on the map elsewhere
     * [onMapClicked]. With [animate] the camera moves animated.
     */
    fun initMap(
        map: GoogleMap,
        onPlaceClicked: (OrganizationMapInfo) -> Unit,
        onClusterClicked: (PlaziusCluster) -> Unit,
        onMapClicked: () -> Unit,
        animate: Boolean
    ) {
        this.map = map
        animateCamera = animate
        val manager = ClusterManager<MapPlacesItem>(carousel?.context ?: return, map)
        manager.setOnClusterItemClickListener { item ->
            onPlaceClicked(item.place)
            true
        }
        manager.setOnClusterClickListener { cluster ->
            onClusterClicked(PlaziusCluster(cluster.items.map { it.place }))
            true
        }
        map.setOnCameraIdleListener(manager)
        map.setOnMarkerClickListener(manager)
        map.setOnMapClickListener { onMapClicked() }
        clusterManager = manager
    }

    /** Shows the markers of every place of [mapPlacesData]. */
    fun showPlaces(mapPlacesData: MapPlacesData) {
        val manager = clusterManager ?: return
        manager.clearItems()
        manager.addItems(mapPlacesData.allPlaces)
        manager.cluster()
    }

    /** Frames the camera on [locations]: on the one place, or on the bounds of them all. */
    fun showLocations(locations: List<Location>) {
        when {
            locations.isEmpty() -> return
            locations.size == 1 -> moveCamera(CameraUpdateFactory.newLatLngZoom(locations.first().toLatLong(), PLACE_ZOOM))
            else -> {
                val bounds = LatLngBounds.Builder().apply { locations.forEach { include(it.toLatLong()) } }.build()
                moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING))
            }
        }
    }

    /** Centres the camera on the guest's [location], keeping the zoom. */
    fun showUserLocation(location: Location) {
        moveCamera(CameraUpdateFactory.newLatLng(location.toLatLong()))
    }

    /** Shows the carousel with the places [state] names, or hides it. */
    fun setCarouselState(state: CarouselState) {
        val places: List<OrganizationMapInfo> = when (state) {
            is CarouselState.Item -> listOf(state.item)
            is CarouselState.Cluster -> state.cluster.places
            is CarouselState.Items -> state.allPlaces
            is CarouselState.Close, is CarouselState.Empty -> emptyList()
        }
        carouselAdapter.clear()
        carouselAdapter.addAll(places)
        carousel?.visibility = if (places.isEmpty()) View.GONE else View.VISIBLE
        if (state is CarouselState.Item) {
            moveCameraToPlace(state.item)
        }
    }

    private fun moveCameraToPlace(place: OrganizationMapInfo) {
        moveCamera(CameraUpdateFactory.newLatLngZoom(place.coordinates.toLatLong(), PLACE_ZOOM))
    }

    private fun moveCamera(update: com.google.android.gms.maps.CameraUpdate) {
        val map = map ?: return
        if (animateCamera) map.animateCamera(update) else map.moveCamera(update)
    }
}
