package ru.evnovel.guestapp.usecase.favorites

import com.redmadrobot.plazius.model.app.city_selection.City
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * Result of loading favorites: Loading, Places grouped by city, Empty, or Error carrying message
 * text.
 */
sealed class FavoritePlacesState {
	object Loading : FavoritePlacesState()

	// all places
	class Places(
		// place groups by cities
		val places: Map<City, List<ShortPlace>>,
		// all places in raw list
		val rawPlaces: List<ShortPlace>
	) : FavoritePlacesState()

	object Empty : FavoritePlacesState()

	class Error(val errorText: String) : FavoritePlacesState()
}
