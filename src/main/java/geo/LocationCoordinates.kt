package geo

import android.location.Location

/** The latitude of [location]; null when there is no location. */
fun locationLatitude(location: Location?): Double? = location?.latitude

/** The longitude of [location]; null when there is no location. */
fun locationLongitude(location: Location?): Double? = location?.longitude
