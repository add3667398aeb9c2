package ru.evnovel.guestapp.utils

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.redmadrobot.plazius.model.app.toLatLong
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * The marker of [place] drawn with [bitmap]. The marker's title holds the place's id, which
 * [placeId] reads back on a tap. The selected marker is drawn above the big ones, the big ones
 * above the small ones; [selectedIconSize] is the selected icon's width, so a wider icon (a bubble)
 * still points at the place with its bottom edge.
 */
fun getMarkerOptionsForBitmap(
    selected: Boolean,
    big: Boolean,
    place: ShortPlace,
    bitmap: Bitmap,
    selectedIconSize: Int
): MarkerOptions = MarkerOptions()
    .position(place.coordinates.toLatLong())
    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    .title(place.idAfisha.toString())
    .anchor(0.5f, if (selected && bitmap.height > selectedIconSize) 1f else 0.5f)
    .zIndex(
        when {
            selected -> 2f
            big -> 1f
            else -> 0f
        }
    )

/** The id of the place the marker stands for, or null for a marker of something else. */
fun Marker.placeId(): Long? = title?.toLongOrNull()

/** The visible area of the map and its zoom. */
fun GoogleMap.toBoundsAndZoom(): Pair<LatLngBounds, Float> =
    projection.visibleRegion.latLngBounds to cameraPosition.zoom
