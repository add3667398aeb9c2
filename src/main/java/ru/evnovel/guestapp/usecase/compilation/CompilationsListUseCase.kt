/*
 * Loads compilations page by page through a paginator whose fetcher sends the last known
 * coordinates, or the current city's center when none is given, plus the current city id. On
 * creation and on reload it checks whether location is enabled: if so, the paginator reloads with
 * the last location, otherwise without one. Callers observe page states from the paginator and
 * page forward or back; clear disposes both this scope and the paginator.
 */
package ru.evnovel.guestapp.usecase.compilation

import android.location.Location
import app.paginator.PageState
import app.paginator.Paginator
import app.visits.DisposableScope
import com.redmadrobot.plazius.model.storage.PersistentStorage
import io.reactivex.Observable
import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.compilation.CompilationsListRepository

class CompilationsListUseCase(
	private val repository: CompilationsListRepository,
	private val persistentStorage: PersistentStorage,
	private val locationRepository: LocationRepository,
) : DisposableScope() {

	private val paginator = Paginator.create<Compilation, Location> {
		setApiFetcher { lastLoc, page, pageSize, _ ->
			val currentCity = persistentStorage.storage().getCurrentCity()!!
			val center = currentCity.center
			// Falls back to the current city's center when no location is known
			repository.getCompilations(
				lastLoc?.latitude ?: center.lat,
				lastLoc?.longitude ?: center.lon,
				persistentStorage.storage().getCurrentCityId(), page, pageSize
			)
		}
		pageSize(0)
	}

	init {
		checkLocationAndUpdate()
	}

	fun clear() {
		dispose()
		paginator.dispose()
	}

	fun loadNext() {
		paginator.next()
	}

	fun loadPrev() {
		paginator.prev()
	}

	fun networkObservable(): Observable<PageState<Compilation, Location>> = paginator.states

	fun onDestroy() = clear()

	fun reload() {
		dispose()
		checkLocationAndUpdate()
	}

	private fun checkLocationAndUpdate() {
		if (locationRepository.getLocationState() == LocationState.LocationEnabled) {
			safeSubscribe {
				locationRepository
					.getLastLocation()
					.subscribe({
						// If the Optional holds no location, the fetcher falls back to the city
						// center.
						paginator.reload(it.toNullable())
					}, {
						// A failed location lookup still loads data, falling back to the city
						// center.
						paginator.reload()
					})
			}
		} else {
			paginator.reload()
		}
	}

}
