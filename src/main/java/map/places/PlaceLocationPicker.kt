/*
 * Picks the one or two place locations a map viewport should frame around the user. The place
 * nearest the user anchors the choice, and other places within fixed radii, in metres, decide its
 * partner.
 */
package map.places

import android.location.Location
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import app.rx.hasMultipleItems

/**
 * Выбирает места, которые будут показываться в области видимости на экране карты
 */
object PlaceLocationPicker {

    private fun findNearest(location: Location, list: List<Location>, distance: Float): Location? {
        // Drops the anchor by equality and returns the closest remaining location within the
        // radius, or null.
        return list.filter { location.distanceTo(it) <= distance && it != location }
            .sortedBy { location.distanceTo(it) }
            .firstOrNull()
    }

    private fun filterWithinDistance(location: Location, list: List<Location>, distance: Float): List<Location> {
        return list.filter { location.distanceTo(it) <= distance }
    }

    fun selectViewportLocations(mapPlacesData: MapPlacesData, userLocation: Location): List<Location> {
        val locations = mapPlacesData.visiblePlaces.map { it.place.coordinates.toLocation() }
        // An empty or single-element list is returned unchanged.
        if (locations.size > 1) {
            val closest = locations.sortedBy { userLocation.distanceTo(it) }.first()
            // The result includes closest itself, at distance 0. Example: A is nearest the user, B
            // is 3 km and C 4 km from A, and B to C is 6 km; all three lie within 5 km, so
            // findFarthestPair returns B and C.
            val closest5km = filterWithinDistance(closest, locations, 5000f)
            if (closest5km.size > 2) {
                return findFarthestPair(closest5km)
            } else if (closest5km.hasMultipleItems()) {
                return closest5km
            }
            // When no other place lies within 5 km, the nearest one within 10 km is paired with
            // closest; if there is none, closest stands alone.
            val nearest = findNearest(closest, locations, 10000f)
            return if (nearest != null) listOf(closest, nearest) else listOf(closest)
        } else {
            return locations
        }
    }

    private fun findFarthestPair(list: List<Location>): List<Location> {
        // Needs at least two elements. A later pair replaces the current one only when it is
        // strictly farther apart, so ties keep the earlier pair.
        var farthestPair: Pair<Location, Location> = list[0] to list[1]
        var farthestDistance = farthestPair.first.distanceTo(farthestPair.second)
        for (i in 0 until list.size - 1) {
            for (j in i + 1 until list.size) {
                val distance = list[i].distanceTo(list[j])
                if (distance > farthestDistance) {
                    farthestPair = list[i] to list[j]
                    farthestDistance = distance
                }
            }
        }
        return listOf(farthestPair.first, farthestPair.second)
    }
}
