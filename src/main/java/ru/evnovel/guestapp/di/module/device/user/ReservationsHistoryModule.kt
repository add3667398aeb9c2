package ru.evnovel.guestapp.di.module.device.user

import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.repository.ReservationsHistoryRepository
import ru.evnovel.guestapp.usecase.user.profile.reservation.ReservationsHistoryUseCase

/**
 * The paged history of the user's table reservations.
 */
@Module
class ReservationsHistoryModule {

    @Provides
    fun provideReservationsHistoryUseCase(
        reservationsHistoryRepository: ReservationsHistoryRepository
    ): ReservationsHistoryUseCase = ReservationsHistoryUseCase(reservationsHistoryRepository)
}
