/*
 * Serves the location-choice screen from the single countries-with-cities list that
 * CountriesWithCitiesRepository returns. getCountries passes that list through unchanged.
 * getCities picks one country from it and can filter that country's cities by a text query. Each
 * call asks that repository for the list again.
 */
package ru.evnovel.guestapp.business_logic.city_select

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.city_selection.Country
import io.reactivex.Single
import ru.evnovel.guestapp.repository.ChooseUserLocationRepository
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository

/**
 * Основной репозиторий для доступа к данным городов и стран на экране выбора местоположения
 */
class ChooseUserLocationDataRepository(
    private val countriesWithCitiesRepository: CountriesWithCitiesRepository
) : ChooseUserLocationRepository {

    /**
     * If no country has id countryId, the result is an empty list rather than an error. If several
     * countries match, find takes the first one.
     */
    override fun getCities(query: String?, countryId: Int): Single<List<City>> =
        countriesWithCitiesRepository
            .getCountriesWithCities()
            .map { list ->
                list.find { it.id == countryId }
                    ?.run {
                        // A null, empty or whitespace-only query returns all cities of the
                        // country. Otherwise the query is trimmed and matched as a
                        // case-insensitive substring, so " mos " matches "Moscow".
                        if (query.isNullOrBlank()) cities else cities.filter {
                            it.name.contains(query.trim(), ignoreCase = true)
                        }
                    }
                    ?: emptyList()
            }

    override fun getCountries(): Single<List<Country>> =
        countriesWithCitiesRepository.getCountriesWithCities()
}
