package ru.evnovel.guestapp.core.di

/**
 * Owner of the app's Dagger component tree. A screen receives it in its injector and casts it to
 * the implementation whose feature components it needs.
 */
interface ComponentController {

    /**
     * Implemented by the Application, which keeps the one [ComponentController] of the process.
     */
    interface Owner {

        val componentController: ComponentController
    }
}
