/*
 * Wraps the country and city steps of the location picker as Cicerone fragment screens. Each
 * screen keeps the data it was given and builds its fragment only when the navigator calls
 * getFragment, so every call yields a new fragment. The router decides whether a step replaces the
 * current screen (country) or opens over it (city).
 */
package ru.evnovel.guestapp.presentation.router.screens

import androidx.fragment.app.Fragment
import ru.evnovel.guestapp.ui.features.city_select.CitySelectionFragment
import ru.evnovel.guestapp.ui.features.city_select.CountrySelectionFragment
import ru.evnovel.guestapp.usecase.city_select.CitySelectionData
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * The steps of the city choice: fragments inside the location picker.
 */
object UserLocationScreen {

    fun getCountrySelectionScreen(userLocationData: UserLocationData): SupportAppScreen =
        CountrySelectionScreen(userLocationData)

    fun getCitySelectionScreen(citySelectionData: CitySelectionData): SupportAppScreen =
        CitySelectionScreen(citySelectionData)

    private class CountrySelectionScreen(private val userLocationData: UserLocationData) : SupportAppScreen() {

        // The fragment gets its data only through newInstance, and nothing else is passed in.
        override fun getFragment(): Fragment = CountrySelectionFragment.newInstance(userLocationData)
    }

    private class CitySelectionScreen(private val citySelectionData: CitySelectionData) : SupportAppScreen() {

        override fun getFragment(): Fragment = CitySelectionFragment.newInstance(citySelectionData)
    }
}
