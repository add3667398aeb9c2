/*
 * Reactive contract that loads every city, or the countries together with their cities.
 */
package ru.evnovel.guestapp.repository

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.city_selection.Country
import io.reactivex.Single

interface CountriesWithCitiesRepository {

    fun getAllCities(): Single<List<City>>

    fun getCountriesWithCities(): Single<List<Country>>
}
