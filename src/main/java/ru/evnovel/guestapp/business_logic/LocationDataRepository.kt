/*
 * Answers location questions for the app from storage, the permissions manager and the location
 * tracker. It provides the current city id and fallback coordinates taken from the stored current
 * city. It also gets a one-shot device location bounded by a timeout and maps the permission type
 * to a location state. The "never ask again" flag lives in common storage and is cleared whenever
 * location is reported as enabled.
 */
package ru.evnovel.guestapp.business_logic

import android.location.Location
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.LocationPermissionType
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import app.location.defaultCoordinates
import io.reactivex.Single
import permissions.PermissionsManager
import ru.evnovel.guestapp.data_providers.location.LocationTracker
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.repository.LocationRepository
import java.util.Optional
import java.util.concurrent.TimeUnit

class LocationDataRepository(
	private val locationTracker: LocationTracker,
	private val permissionsManager: PermissionsManager,
	private val commonStorage: CommonStorage,
	private val persistentStorage: PersistentStorage,
	private val crashReporter: CrashReporter
) : LocationRepository {

	companion object {
		private const val TAG = "LocationDataRepository"
	}

	override fun getCityId(): Int = commonStorage.getCurrentCityId()

	/**
	 * If there is no current city or it has no centre, an exception is recorded and the default
	 * coordinates are returned instead.
	 */
	override fun getDefaultCoordinates(): Coordinates {
		return persistentStorage
			.storage()
			.getCurrentCity()
			?.center
			?: run {
				crashReporter.recordException(IllegalStateException("city should not be null"))
				defaultCoordinates()
			}
	}

	/**
	 * Each subscription asks the tracker for one location and takes the first one emitted within
	 * 10 seconds. A timeout, any error, or the stream ending without a location all become
	 * Optional.empty, so this Single never fails.
	 */
	override fun getLastLocation(): Single<Optional<Location>> =
		locationTracker.lastLocationObservable()
			.doOnSubscribe {
				locationTracker.requestLocationOnce()
			}
			.timeout(10, TimeUnit.SECONDS)
			.firstOrError()
			.map { Optional.of(it) }
			.onErrorReturnItem(Optional.empty<Location>())

	override fun getLocationState(): LocationState {
		// Both NONE and DEVICE mean the permission is not granted, and a missing stored flag
		// counts as false. APP means the device location is off. Any other value counts as enabled
		// and resets the never-ask flag to false.
		return when (permissionsManager.locationPermissionType()) {
			LocationPermissionType.NONE, LocationPermissionType.DEVICE -> LocationState.PermissionsNotGranted(commonStorage.isNeverAskPermissionForLocationChecked() ?: false)
			LocationPermissionType.APP -> LocationState.DeviceLocationDisabled
			else -> {
				setNeverAskAgainLocationPermission(false)
				LocationState.LocationEnabled
			}
		}
	}

	override fun setNeverAskAgainLocationPermission(neverAsk: Boolean) = commonStorage.setNeverAskPermissionForLocationFlag(neverAsk)
}
