/*
 * Outcomes of nearest-city detection: a found city with the location used, no city in range, a
 * failed city fetch, or one of three location failures.
 */
package ru.evnovel.guestapp.usecase.city_select

import android.location.Location
import com.google.android.gms.common.api.ApiException
import com.redmadrobot.plazius.model.app.city_selection.City

sealed class CityDetectAction {
    data class CityFound(val city: City, val currentLocation: Location) : CityDetectAction()
    object CityNotFound : CityDetectAction()
    object ErrorFetchingNearestCity : CityDetectAction()
    /**
     * Also used when no last location is available.
     */
    object ErrorFetchLocationTimeout : CityDetectAction()
    data class ErrorFetchLocationApi(val apiException: ApiException) : CityDetectAction()
    data class ErrorFetchingLocation(val error: Throwable) : CityDetectAction()
}
