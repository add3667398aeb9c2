/*
 * Sealed country-search result: either a list of countries or the empty-result case.
 */
package ru.evnovel.guestapp.usecase.city_select

import com.redmadrobot.plazius.model.app.city_selection.Country

sealed class CountrySearchAction {
    data class ShowCountries(val items: List<Country>) : CountrySearchAction()
    object ShowEmptyResult : CountrySearchAction()
}
