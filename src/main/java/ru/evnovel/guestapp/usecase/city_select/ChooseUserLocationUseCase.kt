/*
 * Detects which known city the device is in and keeps the user's chosen city. The last device
 * location is fetched with a timeout, the countries list is flattened into cities, and the nearest
 * city centre under 50 km away is chosen. Every result and failure becomes a CityDetectAction
 * value. Current and predicted city ids are read and written through PersistentStorage, and city
 * and country searches are wrapped into Either results.
 */
package ru.evnovel.guestapp.usecase.city_select

import android.location.Location
import app.visits.DisposableScope
import com.google.android.gms.common.api.ApiException
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.city_selection.Country
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.storage.PersistentStorage
import arrow.core.Either
import arrow.core.Either.Companion.left
import arrow.core.Either.Companion.right
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import logging.Logger
import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.repository.ChooseUserLocationRepository
import ru.evnovel.guestapp.repository.LocationRepository
import app.rx.mapSingle
import app.threads.ThreadSchedulers

class ChooseUserLocationUseCase(
    private val repository: ChooseUserLocationRepository,
    private val locationRepository: LocationRepository,
    private val storage: PersistentStorage
) : DisposableScope() {

    /**
     * Выбор ближайшего города для этих координат.
     * Предполагается, что локация есть, локацию получают предварительно через [LocationRepository]
     */
    private fun findCityForLocation(location: Location, autoSave: Boolean): Single<CityDetectAction> {
        // Cities from all countries are flattened together, so one lookup covers every country at
        // once.
        val citiesSingle: Single<List<City>> = getAllCities()

        return citiesSingle.map { cities ->
            val cityInRadius: City? = findCityInRadius(cities, location)
            if (cityInRadius != null) {
                // With autoSave, the found city becomes the stored current city before the action
                // is emitted. A failure here, like a failed fetch, also ends up as
                // ErrorFetchingNearestCity.
                if (autoSave) saveSelectedCity(cityInRadius)
                CityDetectAction.CityFound(cityInRadius, location)
            } else {
                CityDetectAction.CityNotFound
            }
        }.onErrorResumeNext(
            Single.just(CityDetectAction.ErrorFetchingNearestCity)
        )
    }

    /**
     * Returns the nearest city among those whose centres are strictly closer than
     * MIN_DISTANCE_TO_CENTER, or null. For example, centres at 12 km and 40 km give the 12 km
     * city, while a single centre at 60 km gives null. An empty list also gives null.
     */
    private fun findCityInRadius(cities: List<City>, currentLocation: Location): City? {
        return cities.asSequence()
            .map { city: City ->
                val distanceFromCurrentLocation = currentLocation.distanceTo(city.center.toLocation())
                city to distanceFromCurrentLocation
            }
            .filter { (_, distanceFromCurrentLocation) -> distanceFromCurrentLocation < MIN_DISTANCE_TO_CENTER }
            .minByOrNull { (_, distanceFromCurrentLocation) -> distanceFromCurrentLocation }
            ?.first
    }

    private fun getAllCities(): Single<List<City>> {
        return repository.getCountries()
            .map { countries: List<Country> ->
                val cities = mutableListOf<City>()
                for (c in countries) {
                    cities.addAll(c.cities)
                }
                cities
            }
    }

    /**
     * Проверка предсказанного города для выставленных координат телефона.
     */
    fun checkSelectedCityLocation(): Single<PredictedCityDetectAction> {
        // With location off, no lookup runs and the result is CityNotFound. autoSave is false so
        // that a prediction never overwrites the stored city.
        val predictCityIfLocationSelectedScript = if (locationRepository.getLocationState() == LocationState.LocationEnabled) {
            detectNearestCity(autoSave = false)
        } else {
            Single.just(CityDetectAction.CityNotFound)
        }

        return predictCityIfLocationSelectedScript
            .map { cityDetectAction ->
                if (cityDetectAction is CityDetectAction.CityFound) {
                    val predictedCity = cityDetectAction.city
                    val currentCity = storage.storage().getCurrentCity()
                    // A prediction is offered only when a current city is stored, its id differs
                    // from the detected one, and the device is at least 50 km from the stored
                    // city's centre. Being near the edge of the current city therefore does not
                    // trigger it.
                    if (currentCity != null
                        && predictedCity.id != currentCity.id
                        && currentCity.center.toLocation().distanceTo(cityDetectAction.currentLocation) >= MIN_DISTANCE_TO_CENTER
                    ) {
                        val lastCheckedCityId = storage.storage().getPredictedCityId()
                        // The id stored by savePredictedCityId suppresses repeat offers: the same
                        // predicted city yields CityNotFound until a different one is detected.
                        if (predictedCity.id != lastCheckedCityId) {
                            Logger.tag(TAG).log("CityFound. currentCity - $currentCity, predictedCity - $predictedCity")
                            PredictedCityDetectAction.CityFound(currentCity, predictedCity)
                        } else {
                            PredictedCityDetectAction.CityNotFound
                        }
                    } else {
                        PredictedCityDetectAction.CityNotFound
                    }
                } else {
                    // Detection errors also land here, so this method reports them as
                    // CityNotFound.
                    PredictedCityDetectAction.CityNotFound
                }
            }
    }

    fun detectNearestCity(autoSave: Boolean = true): Single<CityDetectAction> {
        return locationRepository.getLastLocation()
            .subscribeOn(ThreadSchedulers.background())
            .timeout(FETCH_LOCATION_TIMEOUT_SEC, TimeUnit.SECONDS, Single.error(TimeoutException()))
            .flatMap { optionalLoc ->
                val loc = optionalLoc.toNullable()
                if (loc != null) {
                    findCityForLocation(loc, autoSave)
                } else {
                    // A missing last location is reported the same way as a timeout.
                    Single.just(CityDetectAction.ErrorFetchLocationTimeout)
                }
            }
            .onErrorReturn { error ->
                when (error) {
                    is TimeoutException -> CityDetectAction.ErrorFetchLocationTimeout
                    is ApiException -> CityDetectAction.ErrorFetchLocationApi(error)
                    else -> CityDetectAction.ErrorFetchingLocation(error)
                }
            }
    }

    fun getUserLocationState() = locationRepository.getLocationState()

    /**
     * Сохранить выбранный город
     */
    fun saveSelectedCity(city: City) {
        storage.storage().setCurrentCity(city)
    }

    fun savePredictedCityId(cityId: Int?) {
        storage.storage().setPredictedCityId(cityId)
    }

    fun setNeverAskAgainLocationPermission() {
        locationRepository.setNeverAskAgainLocationPermission(true)
    }

    /**
     * The first lambda wraps the city list as Right (an empty list gives ShowEmptyResult), and the
     * second wraps an error as Left with its message.
     */
    fun getCities(
        query: String? = null,
        countryId: Int
    ): Single<Either<CitySearchErrorAction, CitySearchAction>> =
        repository.getCities(
            query = query,
            countryId = countryId
        ).mapSingle(
            { right(it.processCitiesResult()) },
            { left(handleCitySearchError(it)) }
        )

    fun getCountries(): Single<Either<CountrySearchErrorAction, CountrySearchAction>> =
        repository.getCountries().mapSingle(
            { right(it.processCountriesResult()) },
            { left(handleCountrySearchError(it)) }
        )

    private fun List<Country>.processCountriesResult(): CountrySearchAction =
        if (this.isEmpty()) {
            CountrySearchAction.ShowEmptyResult
        } else {
            CountrySearchAction.ShowCountries(items = this)
        }

    /**
     * A throwable without a message gives an empty string.
     */
    private fun handleCountrySearchError(error: Throwable): CountrySearchErrorAction.ShowError =
        CountrySearchErrorAction.ShowError(error.message ?: "")

    private fun List<City>.processCitiesResult(): CitySearchAction =
        if (this.isEmpty()) {
            CitySearchAction.ShowEmptyResult
        } else {
            CitySearchAction.ShowCities(items = this)
        }

    private fun handleCitySearchError(error: Throwable): CitySearchErrorAction.ShowError =
        CitySearchErrorAction.ShowError(error.message ?: "")

    private companion object {
        private const val TAG = "ChooseUserLocationUseCase"

        /** Время таймаута для получения локации (сек.) */
        const val FETCH_LOCATION_TIMEOUT_SEC = 15L

        /**
         * Максимальное расстояние от центра города в метрах, в пределах которого город считается найденным.
         */
        const val MIN_DISTANCE_TO_CENTER = 50000 // м
    }
}
