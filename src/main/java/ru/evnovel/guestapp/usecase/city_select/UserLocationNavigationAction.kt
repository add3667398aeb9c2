/*
 * Sealed navigation commands: GoBack, or switches to country or city selection carrying
 * UserLocationData or CitySelectionData.
 */
package ru.evnovel.guestapp.usecase.city_select

sealed class UserLocationNavigationAction {
    object GoBack : UserLocationNavigationAction()
    class SwitchToCountrySelection(val userLocationData: UserLocationData) : UserLocationNavigationAction()
    class SwitchToCitySelection(val citySelectionData: CitySelectionData) : UserLocationNavigationAction()
}
