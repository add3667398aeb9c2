/*
 * Supplies countries with their cities, preferring a cached list over the network. A cached list
 * counts only when it is non-empty. A fetched list is converted and then cached only if it is
 * non-empty. getAllCities builds on the same source and flattens every country's cities into one
 * list.
 */
package ru.evnovel.guestapp.business_logic

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.city_selection.Country
import com.redmadrobot.plazius.model.converter.CitiesResponseConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.storage.ValueHolder
import io.reactivex.Single
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository

class CountriesWithCitiesDataRepository(
	private val api: ApiHolder<Api>,
	private val cache: ValueHolder<List<Country>>
) : CountriesWithCitiesRepository {

	override fun getAllCities(): Single<List<City>> =
		getCountriesWithCities()
			.map {
				// Cities are merged in country order, so countries A [c1, c2] and B [c3] give [c1,
				// c2, c3]. With no countries, reduce has nothing to start from and throws, which
				// fails the Single.
				it.map { country ->
					country.cities
				}
					.reduce { acc, cities -> acc.toMutableList().apply { addAll(cities) } }
			}

	/**
	 * An empty cached list is treated like no cache, so the API is asked again.
	 */
	override fun getCountriesWithCities(): Single<List<Country>> =
		cache.get()?.takeIf { it.isNotEmpty() }?.let {
			Single.just(it)
		} ?: api.provide()
			.getCities()
			.map { CitiesResponseConverter.fromNetwork(it.data) }
			.doOnSuccess {
				// An empty response is never stored, so the next call fetches again.
				if (it.isNotEmpty()) {
					cache.put(it)
				}
			}

}
