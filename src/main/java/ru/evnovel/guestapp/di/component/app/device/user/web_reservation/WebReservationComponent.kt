/*
 * Dagger child graph that injects WebReservationPresenter itself rather than a view. Its module
 * takes no constructor arguments, so the builder can create the module if none is given.
 */
package ru.evnovel.guestapp.di.component.app.device.user.web_reservation

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.WebReservationModule
import ru.evnovel.guestapp.presentation.presenter.profile.webreservation.WebReservationPresenter

/**
 * Graph of the web reservation screen.
 */
@Subcomponent(modules = [WebReservationModule::class])
interface WebReservationComponent {

    fun inject(presenter: WebReservationPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): WebReservationComponent

        fun webReservationModule(module: WebReservationModule): Builder
    }
}
