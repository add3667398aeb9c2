/*
 * Reactive contract that lists countries and the cities of one country.
 */
package ru.evnovel.guestapp.repository

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.city_selection.Country
import io.reactivex.Single

interface ChooseUserLocationRepository {

    /**
     * The query may be null.
     */
    fun getCities(query: String?, countryId: Int): Single<List<City>>

    fun getCountries(): Single<List<Country>>
}
