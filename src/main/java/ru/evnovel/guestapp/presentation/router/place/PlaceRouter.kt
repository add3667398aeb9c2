/*
 * Maps each navigation action of the place card to a screen from PlaceScreen and sends it to the
 * shared Cicerone router with one navigateTo call. The actions carry the screens' inputs, and each
 * branch passes them on unchanged.
 */
package ru.evnovel.guestapp.presentation.router.place

import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.screens.PlaceScreen
import ru.evnovel.guestapp.usecase.place.PlaceNavigationAction
import ru.terrakok.cicerone.Router
import javax.inject.Inject

/**
 * Router of the place card: every target opens over the card, so back returns to it.
 */
class PlaceRouter @Inject constructor() {

    /**
     * Taken from AppNavigation, so the command is applied by whichever screen's navigator is
     * attached when it runs.
     */
    private val router: Router = AppNavigation.router

    fun navigate(action: PlaceNavigationAction) {
        // A when expression with no else branch, so every kind of PlaceNavigationAction needs a
        // branch here or the code does not compile.
        val screen = when (action) {
            is PlaceNavigationAction.SwitchToWebOrderAction ->
                PlaceScreen.getWebOrderScreen(action.placeId, action.orderType)
            is PlaceNavigationAction.SwitchToMapAppAction ->
                PlaceScreen.getMapAppScreen(action.address, action.coordinates)
            is PlaceNavigationAction.SwitchToAbonementAction -> PlaceScreen.getAbonementScreen(action.abonement)
            is PlaceNavigationAction.SwitchToCouponAction -> PlaceScreen.getCouponScreen(action.coupon)
            is PlaceNavigationAction.SwitchToGiftAction -> PlaceScreen.getGiftScreen(action.gift, action.placeInfo)
            is PlaceNavigationAction.SwitchToGiftGroupAction ->
                PlaceScreen.getGiftGroupScreen(action.group, action.placeInfo)
            is PlaceNavigationAction.SwitchToPlacesAction -> PlaceScreen.getPlacesMapScreen(action.params)
            is PlaceNavigationAction.SwitchToGalleryAction -> PlaceScreen.getGalleryScreen(action.photos)
            is PlaceNavigationAction.SwitchToPlaceAboutAction ->
                PlaceScreen.getPlaceAboutScreen(action.type, action.organization)
        }
        // One command for every branch; the screen builds its intent only when the navigator
        // applies the command.
        router.navigateTo(screen)
    }
}
