/*
 * Dagger child graph for the reservation history. It injects the list presenter itself rather than
 * a view. Its module takes no constructor arguments, so the builder's module setter may be
 * skipped.
 */
package ru.evnovel.guestapp.di.component.app.device.user.reservation

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.ReservationsHistoryModule
import ru.evnovel.guestapp.presentation.presenter.history.ReservationsHistoryListPresenter

/**
 * Graph of the history of table reservations.
 */
@Subcomponent(modules = [ReservationsHistoryModule::class])
interface ReservationsHistoryComponent {

    fun inject(presenter: ReservationsHistoryListPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): ReservationsHistoryComponent

        fun reservationsHistoryModule(module: ReservationsHistoryModule): Builder
    }
}
