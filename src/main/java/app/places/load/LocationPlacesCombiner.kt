/*
 * Pairs each organization list with the location captured at construction, so every list passed in
 * is tagged with that same location.
 */
package app.places.load

import android.location.Location
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.places.LocationAndServerPlaces

/**
 * Combiner of location and server places.
 */
internal class LocationPlacesCombiner(private val location: Location) :
    (List<OrganizationInfo>) -> LocationAndServerPlaces {

    override fun invoke(it: List<OrganizationInfo>) = LocationAndServerPlaces(location, it)
}
