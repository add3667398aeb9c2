/*
 * Sealed detection outcome: CityFound holds a current and a predicted City; otherwise
 * CityNotFound.
 */
package ru.evnovel.guestapp.usecase.city_select

import com.redmadrobot.plazius.model.app.city_selection.City

sealed class PredictedCityDetectAction {
    data class CityFound(val currentCity: City, val predictedCity: City) : PredictedCityDetectAction()
    object CityNotFound : PredictedCityDetectAction()
}
