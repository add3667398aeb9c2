/*
 * Sealed country-search error outcome; its only case carries a message string.
 */
package ru.evnovel.guestapp.usecase.city_select

sealed class CountrySearchErrorAction {
    data class ShowError(val message: String) : CountrySearchErrorAction()
}
