package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app.city_selection.Country
import com.redmadrobot.plazius.model.network.NWCity
import com.redmadrobot.plazius.model.network.NWCountry

/**
 * Converts the server's countries with their cities. Id, name and the city's centre are required;
 * a city not marked popular is not.
 */
object CitiesResponseConverter {

    fun fromNetwork(source: List<NWCountry>?): List<Country> =
        source.orEmpty().map { country ->
            Country(
                id = country.id.getOrDie("country.id"),
                name = country.name.getOrDie("country.name"),
                cities = country.cities.orEmpty().map(::cityFromNetwork)
            )
        }

    private fun cityFromNetwork(city: NWCity): City = City(
        id = city.id.getOrDie("city.id"),
        name = city.name.getOrDie("city.name"),
        isPopular = city.isPopular ?: false,
        center = Coordinates(city.latitude.getOrDie("city.latitude"), city.longitude.getOrDie("city.longitude"))
    )
}
