/*
 * Fetches the user's favorite places together with the full city list. Favorites are queried by
 * coordinates, or by the stored city id when the given location equals the default coordinates.
 * getFavoritesPlacesWithCities zips that request with all cities into one pair of lists, then
 * wraps a success as Right and an error as Left, so callers receive failure as a value.
 */
package ru.evnovel.guestapp.usecase.favorites

import android.location.Location
import app.rx.mapSingle
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.toLocation
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import arrow.core.Either
import arrow.core.left
import arrow.core.right

class FavoritesPlaceUseCase(
	private val locationRepository: LocationRepository,
	private val favoritePlacesRepository: FavoritePlacesRepository,
	private val countriesWithCitiesRepository: CountriesWithCitiesRepository
) {

	private val favoritesPlaceAndCitiesZipper: BiFunction<
		List<ShortPlace>, List<City>, Pair<List<ShortPlace>, List<City>>> = BiFunction {
		places: List<ShortPlace>, cities: List<City> -> places to cities
	}

	private fun getFavoritesList(location: Location): Single<List<ShortPlace>> {
		// If the location is not the default location, load the list by location, otherwise by city id
		return if (location != locationRepository.getDefaultCoordinates().toLocation()) {
			favoritePlacesRepository.getFavorites(location.latitude, location.longitude)
		} else {
			favoritePlacesRepository.getFavorites(cityId = locationRepository.getCityId())
		}
	}

	fun getFavoritesPlacesWithCities(
		currentLocation: Location
	): Single<Either<Throwable, Pair<List<ShortPlace>, List<City>>>> {
		// Single.zip fails as soon as either request fails; that error then becomes the Left
		// value.
		return Single.zip(
			getFavoritesList(currentLocation),
			countriesWithCitiesRepository.getAllCities(),
			favoritesPlaceAndCitiesZipper
		).mapSingle(
			{ it.right() },
			{ it.left() }
		)
	}
}
