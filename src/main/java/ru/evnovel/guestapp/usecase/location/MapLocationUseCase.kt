/*
 * Reads location data through the repository: a fixed default city position returned at once, the
 * user's last known location as a Single, the current permission state, and a setter for the
 * never-ask-again permission flag.
 */
package ru.evnovel.guestapp.usecase.location

import android.location.Location
import app.visits.DisposableScope
import com.redmadrobot.plazius.model.app.toLocation
import io.reactivex.Single
import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.repository.LocationRepository
import javax.inject.Inject

class MapLocationUseCase @Inject constructor(
    private val locationRepository: LocationRepository,
) : DisposableScope() {
    fun getCityPosition(): Location =
        locationRepository
            .getDefaultCoordinates()
            .toLocation()

    fun getUserLocationFolded(): Single<Location> =
        locationRepository
            .getLastLocation()
            .flatMap { it.toNullable()?.let { location -> Single.just(location) } ?: Single.error<Location>(NullPointerException("Location is null")) }

    fun getUserLocationState(): LocationState =
        locationRepository.getLocationState()

    /**
     * Always passes true, and this class offers no call that clears the flag again.
     */
    fun setNeverAskAgainLocationPermission() =
        locationRepository.setNeverAskAgainLocationPermission(true)
}
