package ru.evnovel.guestapp.ui.model

import com.google.maps.android.geometry.Point
import com.google.maps.android.projection.SphericalMercatorProjection
import com.google.maps.android.quadtree.PointQuadTree
import com.redmadrobot.plazius.model.app.toLatLong
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * A place in the map's quad tree: its point is where [projection] puts the place's coordinates,
 * so places near a marker can be found by the marker's bounds.
 */
class QuadPlace(
    val place: ShortPlace,
    projection: SphericalMercatorProjection
) : PointQuadTree.Item {

    private val point: Point = projection.toPoint(place.coordinates.toLatLong())

    override fun getPoint(): Point = point
}
