/*
 * Draws place markers and clusters on a Google map and tracks which single place is selected.
 * Clicks, showSelection and render callbacks all go through selectedItem: the old selection is
 * repainted with the passive icon, and the new one gets the active icon and notifies
 * onMarkerClickListener. A selection requested before its marker exists is held in
 * pendingSelection. When the matching item is later rendered, either alone or inside a cluster,
 * the selection is applied and the pending one is cleared.
 */
package app.places.map2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import icons.IconStore
import java.io.File
import resources.ResourceManager
import ru.evnovel.client.R
import timber.log.Timber

class PlacesClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MapPlacesItem>,
    private val resourceManager: ResourceManager,
    private val iconStore: IconStore,
    private val crashReporter: CrashReporter,
    private val onMarkerClickListener: (OrganizationMapInfo) -> Unit,
    private val onClusterClickListener: (item: Cluster<MapPlacesItem>) -> Unit
) : DefaultClusterRenderer<MapPlacesItem>(
    context,
    map,
    clusterManager
) {

    /**
     * The item whose marker shows the active icon; null when nothing is selected or after a
     * cluster click.
     */
    private var selectedItem: MapPlacesItem? = null
    /**
     * Place id waiting for its marker to be rendered; it is cleared once applied.
     */
    private var pendingSelection: PendingSelection? = null
    /**
     * Cluster icons cached by cluster size, so each size builds its descriptor once.
     */
    private val markerIcons = SparseArray<BitmapDescriptor>()

    init {
        // Returning true marks the click as handled, so the map's default marker reaction does not
        // run.
        clusterManager.setOnClusterItemClickListener { item ->
            deselectSelectedItem()
            selectedItem = item
            getMarker(item)?.also { marker ->
                val clusterItem = getClusterItem(marker)
                marker.setIcon(createIcon(clusterItem, true))
            }
            onMarkerClickListener.invoke(item.place)
            true
        }
        clusterManager.setOnClusterClickListener { cluster ->
            deselectSelectedItem()
            // deselectSelectedItem only repaints the marker, so the reference is cleared here.
            selectedItem = null
            onClusterClickListener.invoke(cluster)
            true
        }
    }

    /**
     * Picks the active or passive image path from the item's loaded images and decodes it. A blank
     * path goes straight to the bundled marker drawable.
     */
    private fun createIcon(item: MapPlacesItem, selected: Boolean): BitmapDescriptor {
        val loadedImageInfo = item.loadedImageInfo
        val imageFilePath = if (selected) {
            loadedImageInfo.activePath
        } else {
            loadedImageInfo.passivePath
        }
        val fallback =
            { resourceManager.getBitmap(if (selected) R.drawable.marker_place_activated else R.drawable.marker_place_deactivated) }
        val bitmap: Bitmap = if (imageFilePath.isNullOrBlank()) {
            fallback()
        } else {
            try {
                // decodeFile returns null on an unreadable file; the throw routes that case into
                // the same catch as real exceptions.
                BitmapFactory.decodeFile(File(imageFilePath).getAbsolutePath())
                    ?: throw NullPointerException("Bitmap must not be null")
            } catch (ex: Exception) {
                Timber.tag("PlacesClusterRenderer").e(ex, "Error processing bitmap from file")
                crashReporter.setCustomKey("fileName", imageFilePath)
                crashReporter.recordException(ex)
                // The stored image is invalidated after the failure is reported with its file
                // name, and the default drawable is used for this draw.
                iconStore.invalidate(loadedImageInfo)
                fallback()
            }
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<MapPlacesItem>, markerOptions: MarkerOptions) {
        // The icon comes from the cluster size and is reused for every later cluster of that
        // size.
        val bucket = cluster.size
        // The cache key is the exact size, not the drawable range. A cluster of 25 uses
        // marker_cluster_20 and caches it under key 25, and one of 27 creates its own entry for
        // the same drawable.
        var icon = markerIcons[bucket]
        if (icon == null) {
            val items = cluster.size
            val iconResId = when {
                items == 2 -> R.drawable.marker_cluster_02
                items == 3 -> R.drawable.marker_cluster_03
                items == 4 -> R.drawable.marker_cluster_04
                items == 5 -> R.drawable.marker_cluster_05
                items == 6 -> R.drawable.marker_cluster_06
                items == 7 -> R.drawable.marker_cluster_07
                items == 8 -> R.drawable.marker_cluster_08
                items == 9 -> R.drawable.marker_cluster_09
                items in 10..19 -> R.drawable.marker_cluster_10
                items in 20..29 -> R.drawable.marker_cluster_20
                items in 30..39 -> R.drawable.marker_cluster_30
                items in 40..49 -> R.drawable.marker_cluster_40
                items in 50..99 -> R.drawable.marker_cluster_50
                items in 100..199 -> R.drawable.marker_cluster_100
                else -> R.drawable.marker_cluster_200
            }
            icon = BitmapDescriptorFactory.fromResource(iconResId)
            markerIcons.put(bucket, icon)
        }
        markerOptions.icon(icon)
    }

    override fun onClusterRendered(cluster: Cluster<MapPlacesItem>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        // A pending place hidden inside a cluster gets the cluster marker painted active;
        // selectedItem is not changed here.
        if (pendingSelection != null) {
            cluster.getItems().find { it.place.id == pendingSelection?.guid }?.let { item ->
                marker.setIcon(createIcon(item, true))
                onMarkerClickListener.invoke(item.place)
                pendingSelection = null
            }
        }
    }

    /**
     * A group of one is drawn as a plain item marker.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<MapPlacesItem>): Boolean = cluster.size > 1

    /**
     * Leaves selectedItem set, so callers reassign it afterwards. Without a current marker for the
     * item, nothing changes.
     */
    fun deselectSelectedItem() {
        selectedItem?.also { item ->
            getMarker(item)?.also { marker ->
                val clusterItem = getClusterItem(marker)
                marker.setIcon(createIcon(clusterItem, false))
            }
        }
    }


    override fun onBeforeClusterItemRendered(item: MapPlacesItem, markerOptions: MarkerOptions) {
        // Re-rendered markers, for example after zooming, keep the active icon while their item
        // equals selectedItem.
        markerOptions.icon(createIcon(item, item == selectedItem))
    }

    override fun onClusterItemRendered(clusterItem: MapPlacesItem, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        // The pending selection is applied only when the rendered item's place id matches the
        // stored guid.
        if (pendingSelection != null && clusterItem.place.id == pendingSelection?.guid) {
            selectedItem = clusterItem
            marker.setIcon(createIcon(clusterItem, true))
            onMarkerClickListener.invoke(clusterItem.place)
            pendingSelection = null
        }
    }

    /**
     * With a marker on the map, the item is selected at once, and the listener is notified only if
     * notifyListener is true. Without one, the selection is deferred and the listener is always
     * notified when the item renders.
     */
    fun showSelection(mapPlacesItem: MapPlacesItem, notifyListener: Boolean) {
        deselectSelectedItem()
        getMarker(mapPlacesItem)?.also { marker ->
            Timber.tag("PlacesClusterRenderer").d("showSelection onMarkerClickListener.invoke")
            selectedItem = mapPlacesItem
            marker.setIcon(createIcon(mapPlacesItem, true))
            if (notifyListener) {
                onMarkerClickListener.invoke(mapPlacesItem.place)
            }
        } ?: kotlin.run {
            Timber.tag("PlacesClusterRenderer").d("showSelection pendingIntent")
            selectedItem = null
            // Only the place id is kept, so the match works against whichever item object is
            // rendered later.
            pendingSelection = PendingSelection(mapPlacesItem.place.id)
        }
    }

    private class PendingSelection(
        val guid: String
    )

    companion object
}
