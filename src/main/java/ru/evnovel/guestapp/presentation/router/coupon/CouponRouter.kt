/*
 * Turns the coupon screen's navigation actions into commands on the app's shared Cicerone router.
 */
package ru.evnovel.guestapp.presentation.router.coupon

import ru.evnovel.guestapp.core.CouponNavigationAction
import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.screens.PlaceScreen
import ru.terrakok.cicerone.Router
import javax.inject.Inject

/**
 * Router of the coupon screen: its places open over it.
 */
class CouponRouter @Inject constructor() {

    /**
     * Read from AppNavigation when the router is constructed, so it shares one command queue with
     * the other routers.
     */
    private val router: Router = AppNavigation.router

    /**
     * Only SwitchToPlacesAction has a branch; an action of any other kind sends no command.
     */
    fun navigate(action: CouponNavigationAction) {
        when (action) {
            is CouponNavigationAction.SwitchToPlacesAction ->
                router.navigateTo(PlaceScreen.getPlacesMapScreen(action.params))
        }
    }
}
