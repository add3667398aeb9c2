/*
 * Serializable bundle of a country id and user location data, carried by SwitchToCitySelection.
 */
package ru.evnovel.guestapp.usecase.city_select

import java.io.Serializable

data class CitySelectionData(
        val countryId: Int,
        val userLocationData: UserLocationData
) : Serializable
