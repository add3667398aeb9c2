package ru.evnovel.guestapp.presentation.router.navigator

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/**
 * The app's one Cicerone. The feature routers (start, deep link, auth, place, …) send their
 * commands through [router]; the screen in the foreground attaches its navigator to
 * [navigatorHolder] while it is resumed, so the commands are applied to it, and commands sent while
 * no screen is resumed wait until one is.
 */
object AppNavigation {

    private val cicerone: Cicerone<Router> = Cicerone.create()

    val router: Router
        get() = cicerone.router

    val navigatorHolder: NavigatorHolder
        get() = cicerone.navigatorHolder
}
