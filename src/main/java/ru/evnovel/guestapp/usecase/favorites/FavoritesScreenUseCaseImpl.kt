package ru.evnovel.guestapp.usecase.favorites

import analytics.Analytics
import android.location.Location
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.toCoordinates
import com.redmadrobot.plazius.model.app.toLocation
import io.reactivex.Observable
import io.reactivex.Single
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import java.util.concurrent.TimeUnit

class FavoritesScreenUseCaseImpl(
	private val favoritesPlaceUseCase: FavoritesPlaceUseCase,
	private val favoritePlacesRepository: FavoritePlacesRepository,
	private val countriesWithCitiesRepository: CountriesWithCitiesRepository,
	private val locationRepository: LocationRepository,
	private val resourceManager: ResourceManager,
	private val analytics: Analytics
) : FavoritesScreenUseCase {

	/** The guest's last known location, remembered for the map's camera targets. */
	@Volatile
	private var lastLocation: Location? = null

	/**
	 * Loading first, then, after [delayInMillis], the favourites near the guest (or in the current
	 * city when the location is unknown), grouped by city.
	 */
	override fun loadFavorites(delayInMillis: Long): Observable<FavoritePlacesState> =
		currentLocation()
			.flatMap { location -> favoritesPlaceUseCase.getFavoritesPlacesWithCities(location) }
			.map { result ->
				result.fold(
					{ error -> FavoritePlacesState.Error(errorText(error)) },
					{ (places, cities) -> toState(places, cities) }
				)
			}
			.delaySubscription(delayInMillis, TimeUnit.MILLISECONDS)
			.toObservable()
			.startWith(FavoritePlacesState.Loading)

	/** The place and, when known, the guest, so that the map shows both. */
	override fun getTargetCoordinates(place: ShortPlace): List<Coordinates> =
		listOfNotNull(place.coordinates, lastLocation?.toCoordinates())

	override fun removeFromFavorites(place: ShortPlace): Single<FavoritePlacesState> =
		favoritePlacesRepository.removeFromFavorites(place.idAfisha)
			.flatMap { places ->
				countriesWithCitiesRepository.getAllCities().map { cities -> toState(places, cities) }
			}
			.doOnSuccess { state ->
				val count = (state as? FavoritePlacesState.Places)?.rawPlaces?.size ?: 0
				analytics.track(Events.onPlaceDeletedFromFavorites(place.idAfisha, count))
			}
			.onErrorReturn { error -> FavoritePlacesState.Error(errorText(error)) }

	override fun logFavoritesScreenShowEvent(places: List<ShortPlace>) {
		analytics.track(Events.onFavoritesScreenShown(places.size))
	}

	/** The last known location, or the default point (the current city) when there is none. */
	private fun currentLocation(): Single<Location> =
		locationRepository.getLastLocation()
			.map { optional ->
				optional.toNullable()?.also { lastLocation = it }
					?: locationRepository.getDefaultCoordinates().toLocation()
			}
			.onErrorReturn { locationRepository.getDefaultCoordinates().toLocation() }

	/** Places grouped by their city, in the order the cities come; places of no known city are left out of the groups. */
	private fun toState(places: List<ShortPlace>, cities: List<City>): FavoritePlacesState {
		if (places.isEmpty()) return FavoritePlacesState.Empty
		val grouped = cities
			.associateWith { city -> places.filter { it.cityId == city.id.toLong() } }
			.filterValues { it.isNotEmpty() }
		return FavoritePlacesState.Places(grouped, places)
	}

	private fun errorText(error: Throwable): String =
		error.message ?: resourceManager.getString(R.string.error_occurred)
}
