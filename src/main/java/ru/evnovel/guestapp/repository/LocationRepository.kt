/*
 * Contract for the user's city, the default coordinates, the last location and the location
 * permission state.
 */
package ru.evnovel.guestapp.repository

import android.location.Location
import com.redmadrobot.plazius.model.app.Coordinates
import io.reactivex.Single
import java.util.Optional
import ru.evnovel.guestapp.dto.LocationState

interface LocationRepository {

    fun getCityId(): Int

    fun getDefaultCoordinates(): Coordinates

    /**
     * Emits an Optional, so a missing location can arrive as an empty value.
     */
    fun getLastLocation(): Single<Optional<Location>>

    fun getLocationState(): LocationState

    fun setNeverAskAgainLocationPermission(neverAsk: Boolean)
}
