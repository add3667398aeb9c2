package ru.evnovel.guestapp.presentation.router.deep_link

import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.screens.toScreen
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import ru.terrakok.cicerone.Router
import javax.inject.Inject

/**
 * Router of the navigation screen that resumes the start flow: it opens the target of the
 * deep-link decision in place of the navigation screen.
 */
class DeepLinkRouter @Inject constructor() {

    private val router: Router = AppNavigation.router

    fun navigate(action: NavigationAction) {
        router.replaceScreen(action.toScreen())
    }
}
