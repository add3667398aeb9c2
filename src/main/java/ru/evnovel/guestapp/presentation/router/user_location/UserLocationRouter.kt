package ru.evnovel.guestapp.presentation.router.user_location

import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.screens.EnterNameScreen
import ru.evnovel.guestapp.presentation.router.screens.PerformNavigationScreen
import ru.evnovel.guestapp.presentation.router.screens.UserLocationScreen
import ru.evnovel.guestapp.presentation.router.screens.toScreen
import ru.evnovel.guestapp.usecase.city_select.UserLocationNavigationAction
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction
import ru.terrakok.cicerone.Router
import javax.inject.Inject

/**
 * Router of the city choice: the country list is its first step, the city list opens over it,
 * and back returns a step. Leaving the choice (main screen or the rest of the start flow)
 * replaces the picker.
 */
class UserLocationRouter @Inject constructor() {

    private val router: Router = AppNavigation.router

    fun navigate(action: UserLocationNavigationAction) {
        when (action) {
            is UserLocationNavigationAction.GoBack -> router.exit()
            is UserLocationNavigationAction.SwitchToCountrySelection ->
                router.replaceScreen(UserLocationScreen.getCountrySelectionScreen(action.userLocationData))
            is UserLocationNavigationAction.SwitchToCitySelection ->
                router.navigateTo(UserLocationScreen.getCitySelectionScreen(action.citySelectionData))
        }
    }

    fun navigate(action: NavigationAction) {
        router.replaceScreen(action.toScreen())
    }

    fun navigate(action: StartNavigationAction) {
        when (action) {
            is StartNavigationAction.SwitchToPerformAction ->
                router.replaceScreen(PerformNavigationScreen.getPerformNavigationScreen(action.externalAction))
            is StartNavigationAction.SwitchToEnterNameAction ->
                router.replaceScreen(EnterNameScreen.getEnterNameScreen(action.externalAction))
        }
    }
}
