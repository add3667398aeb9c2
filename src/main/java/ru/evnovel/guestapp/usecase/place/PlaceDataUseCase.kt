/*
 * Loads a place together with the full city list and attaches the place's city, returning an
 * Either so callers get failures as a value. Single.zip waits for both sources, and then
 * placeDataZipper matches the place's cityId against the list.
 */
package ru.evnovel.guestapp.usecase.place

import com.redmadrobot.plazius.model.app.city_selection.City
import arrow.core.Either
import arrow.core.Either.Companion.left
import arrow.core.Either.Companion.right
import functions.Combiner
import io.reactivex.Single
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.model.place.PlaceWithCity
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository
import ru.evnovel.guestapp.repository.place.PlaceRepository
import app.rx.mapSingle

// Получает данные заведения
class PlaceDataUseCase(
    private val placeRepository: PlaceRepository,
    private val countriesWithCitiesRepository: CountriesWithCitiesRepository
) {

    /**
     * cityId is converted to Long and then back to Int to compare with City.id. A null cityId, or
     * no city with that id, gives a PlaceWithCity with a null city.
     */
    private val placeDataZipper = Combiner { place: Place, citiesList: List<City> ->
        PlaceWithCity(place, place.cityId?.toLong()?.let { id -> citiesList.find { it.id == id.toInt() } })
    }

    /**
     * If either source fails, the zip fails, and onError wraps the error in Left.
     */
    fun getPlaceData(placeId: PlaceId): Single<Either<Throwable, PlaceWithCity>> =
        Single.zip(
            placeRepository.getPlace(placeId),
            countriesWithCitiesRepository.getAllCities(),
            placeDataZipper
        ).mapSingle<PlaceWithCity, Either<Throwable, PlaceWithCity>>(
            onSuccess = { right(it) },
            onError = { left(it) }
        )
}
