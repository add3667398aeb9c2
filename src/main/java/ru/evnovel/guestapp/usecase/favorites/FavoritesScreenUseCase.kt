/*
 * Contract for the favorites screen: a stream of states when loading, with a delay defaulting to
 * zero; removal returning the new state; target coordinates per place; and logging of screen
 * views.
 */
package ru.evnovel.guestapp.usecase.favorites

import com.redmadrobot.plazius.model.app.Coordinates
import io.reactivex.Observable
import io.reactivex.Single
import ru.evnovel.guestapp.model.place.ShortPlace

interface FavoritesScreenUseCase {
	fun loadFavorites(delayInMillis: Long = 0): Observable<FavoritePlacesState>

	fun getTargetCoordinates(place: ShortPlace): List<Coordinates>

	fun removeFromFavorites(place: ShortPlace): Single<FavoritePlacesState>

	fun logFavoritesScreenShowEvent(places: List<ShortPlace>)
}
