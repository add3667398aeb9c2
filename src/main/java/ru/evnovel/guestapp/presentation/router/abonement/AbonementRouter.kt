/*
 * Turns the abonement screen's navigation actions into commands on the app's shared Cicerone
 * router.
 */
package ru.evnovel.guestapp.presentation.router.abonement

import ru.evnovel.guestapp.core.AbonementNavigationAction
import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.screens.PlaceScreen
import ru.terrakok.cicerone.Router
import javax.inject.Inject

/**
 * Router of the abonement screen: its places open over it.
 */
class AbonementRouter @Inject constructor() {

    /**
     * Read from AppNavigation when the router is constructed; the commands go through the same
     * Cicerone as the other feature routers.
     */
    private val router: Router = AppNavigation.router

    /**
     * Only SwitchToPlacesAction has a branch; an action of any other kind sends no command.
     */
    fun navigate(action: AbonementNavigationAction) {
        when (action) {
            is AbonementNavigationAction.SwitchToPlacesAction ->
                router.navigateTo(PlaceScreen.getPlacesMapScreen(action.params))
        }
    }
}
