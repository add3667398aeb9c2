/*
 * Sealed city-search result: either a list of cities or the empty-result case.
 */
package ru.evnovel.guestapp.usecase.city_select

import com.redmadrobot.plazius.model.app.city_selection.City

sealed class CitySearchAction {
    data class ShowCities(val items: List<City>) : CitySearchAction()
    object ShowEmptyResult : CitySearchAction()
}
