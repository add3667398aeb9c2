package ru.evnovel.guestapp.presentation.router.auth

import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.screens.EnterCodeScreen
import ru.evnovel.guestapp.usecase.auth.AuthNavigationAction
import ru.terrakok.cicerone.Router
import javax.inject.Inject

/**
 * Router of the phone sign-in. The code entry opens over the phone entry, so back returns to it.
 */
class AuthRouter @Inject constructor() {

    private val router: Router = AppNavigation.router

    fun navigate(action: AuthNavigationAction) {
        when (action) {
            is AuthNavigationAction.SwitchToEnterCodeAction -> router.navigateTo(
                EnterCodeScreen.getEnterCodeScreen(
                    action.phoneNumber,
                    action.externalAction,
                    action.evnovelAdsAgreementState
                )
            )
        }
    }
}
