/*
 * Orders organizations by straight-line distance from one fixed location, nearest first.
 */
package app.places.load

import android.location.Location
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.toLocation
import java.util.Comparator

/**
 * Comparator of organizations by their distance from the location.
 */
class DistanceComparator(private val location: Location) : Comparator<OrganizationMapInfo> {
    override fun compare(o1: OrganizationMapInfo, o2: OrganizationMapInfo): Int {
        val dist1 = location.distanceTo(o1.coordinates.toLocation())
        val dist2 = location.distanceTo(o2.coordinates.toLocation())
        // Distances are in meters; with o1 at 200 and o2 at 50, the result is positive, so o2
        // sorts before o1.
        return dist1.compareTo(dist2)
    }
}
