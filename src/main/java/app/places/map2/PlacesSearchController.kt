package app.places.map2

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.arellomobile.mvp.MvpDelegate
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.app.places.PlacesZoomType
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import com.redmadrobot.plazius.model.ui_data.places.PlaziusCluster
import places.view.PlacesBottomPanel

/**
 * What the places map's controls do: [onSearchClicked] on a tap of the search button,
 * [onRepeatClicked] on a tap of the locate-me button, [onPlaceSelected] when a place of the
 * carousel or of a search result is chosen.
 */
class PlacesSearchCallbacks(
    val onSearchClicked: () -> Unit,
    val onRepeatClicked: () -> Unit,
    val onPlaceSelected: (OrganizationMapInfo) -> Unit
)

/**
 * The map part of the places screen: the clustered markers of the places, the camera, and the
 * bottom panel ([PlacesBottomPanel]) with the search and locate-me buttons and the carousel of
 * place cards, whose tap opens the place. [hostView] is the screen's Moxy view and [mvpDelegate]
 * its Moxy delegate, which own this controller and the cards' presenters. It is built with the
 * fragment; its views come with [attach] and its map with [setUp].
 */
class PlacesSearchController(
    private val hostView: Any,
    private val mvpDelegate: MvpDelegate<*>
) {

    companion object {
        /** Pixels kept between the framed locations and the map's edges. */
        private const val BOUNDS_PADDING = 150
        private const val PLACE_ZOOM = 15f
        private const val USER_ZOOM = 14f
    }

    private var map: GoogleMap? = null

    private var clusterManager: ClusterManager<MapPlacesItem>? = null

    private var animateCamera = true

    private var panel: PlacesBottomPanel? = null

    private var callbacks: PlacesSearchCallbacks? = null

    /**
     * Adds the bottom panel to [container]: its search and locate-me buttons, and its carousel of
     * place cards, collapsed until a state opens it. Paging to a card centres the map on its place.
     */
    fun attach(container: FrameLayout, callbacks: PlacesSearchCallbacks) {
        this.callbacks = callbacks
        val host = ConstraintLayout(container.context)
        container.addView(
            host,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        panel = PlacesBottomPanel(host, mvpDelegate).apply {
            getSearchButton().setOnClickListener { callbacks.onSearchClicked() }
            getLocationButton().setOnClickListener { callbacks.onRepeatClicked() }
            setItemClickListener { place ->
                moveCamera(CameraUpdateFactory.newLatLngZoom(place.coordinates.toLatLong(), PLACE_ZOOM), animateCamera)
            }
            collapse()
        }
    }

    /**
     * Clusters the places' markers on [map]: a marker tap runs [onPlaceItemClicked] with its place,
     * a cluster tap [onClusterClicked] with the cluster's places, a tap on the map elsewhere
     * [onMapClicked]. With [shouldAnimate] the camera moves animated.
     */
    fun setUp(
        map: GoogleMap,
        onPlaceItemClicked: (OrganizationMapInfo) -> Unit,
        onClusterClicked: (PlaziusCluster) -> Unit,
        onMapClicked: () -> Unit,
        shouldAnimate: Boolean
    ) {
        this.map = map
        animateCamera = shouldAnimate
        val context = panel?.getSearchButton()?.context ?: return
        val manager = ClusterManager<MapPlacesItem>(context, map)
        manager.setOnClusterItemClickListener { item ->
            onPlaceItemClicked(item.place)
            true
        }
        manager.setOnClusterClickListener { cluster ->
            onClusterClicked(PlaziusCluster(cluster.items.map { it.place }))
            true
        }
        map.setOnMarkerClickListener(manager)
        map.setOnMapClickListener { onMapClicked() }
        clusterManager = manager
    }

    /** Clusters the markers anew for the camera's zoom; the host calls it when a camera move settles. */
    fun onCameraIdle() {
        clusterManager?.onCameraIdle()
    }

    /** Shows the markers of every place of [mapPlacesData]. */
    fun setMapPlaces(mapPlacesData: MapPlacesData) {
        val manager = clusterManager ?: return
        manager.clearItems()
        manager.addItems(mapPlacesData.allPlaces)
        manager.cluster()
    }

    /** Shows the carousel with the places [state] names (its place first), or collapses it. */
    fun showCarousel(state: CarouselState) {
        val places: List<OrganizationMapInfo> = when (state) {
            is CarouselState.Item -> listOf(state.item)
            is CarouselState.Cluster -> state.cluster.places
            is CarouselState.Items -> state.allPlaces
            is CarouselState.Close, is CarouselState.Empty -> emptyList()
        }
        val panel = panel ?: return
        if (places.isEmpty()) {
            panel.collapse()
        } else {
            panel.expand(
                places,
                (state as? CarouselState.Item)?.item,
                isTitleVisible = false,
                isLocationVisible = true,
                isSearchVisible = true
            )
        }
        if (state is CarouselState.Item) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(state.item.coordinates.toLatLong(), PLACE_ZOOM), animateCamera)
        }
    }

    /** Frames the camera as [zoomType] says: on the user alone, or on the user and the nearest place. */
    fun setZoomType(zoomType: PlacesZoomType) {
        when (zoomType) {
            is PlacesZoomType.UserLocation ->
                moveCamera(CameraUpdateFactory.newLatLngZoom(zoomType.location.toLatLong(), USER_ZOOM), zoomType.animate)

            is PlacesZoomType.NearestPlace -> {
                val bounds = LatLngBounds.Builder()
                    .include(zoomType.location.toLatLong())
                    .include(zoomType.place.coordinates.toLatLong())
                    .build()
                moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING), zoomType.animate)
            }
        }
    }

    /**
     * Centres the camera on [mapPlacesItem]'s place; when it comes [fromSearch], the place is also
     * selected.
     */
    fun showMapPlace(mapPlacesItem: MapPlacesItem, fromSearch: Boolean) {
        moveCamera(CameraUpdateFactory.newLatLngZoom(mapPlacesItem.position, PLACE_ZOOM), animateCamera)
        if (fromSearch) {
            callbacks?.onPlaceSelected?.invoke(mapPlacesItem.place)
        }
    }

    private fun moveCamera(update: CameraUpdate, animate: Boolean) {
        val map = map ?: return
        if (animate) map.animateCamera(update) else map.moveCamera(update)
    }
}
