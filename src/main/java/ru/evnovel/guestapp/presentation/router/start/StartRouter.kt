package ru.evnovel.guestapp.presentation.router.start

import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.screens.EnterNameScreen
import ru.evnovel.guestapp.presentation.router.screens.PerformNavigationScreen
import ru.evnovel.guestapp.presentation.router.screens.toScreen
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction
import ru.terrakok.cicerone.Router
import javax.inject.Inject

/**
 * Router of the start flow (launcher, agreements, onboarding, sign-in, city). Each step leaves
 * its screen for the next one: the current screen is replaced, so back does not return to a
 * finished step.
 */
class StartRouter @Inject constructor() {

    private val router: Router = AppNavigation.router

    fun navigate(action: NavigationAction) {
        router.replaceScreen(action.toScreen())
    }

    fun navigate(action: StartNavigationAction) {
        when (action) {
            is StartNavigationAction.SwitchToEnterNameAction ->
                router.replaceScreen(EnterNameScreen.getEnterNameScreen(action.externalAction))
            is StartNavigationAction.SwitchToPerformAction ->
                router.replaceScreen(PerformNavigationScreen.getPerformNavigationScreen(action.externalAction))
        }
    }
}
