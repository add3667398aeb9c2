/*
 * Dagger module for the reservation history. The repository reads through the API holder and the
 * common storage, and the use case wraps only that repository.
 */
package ru.evnovel.guestapp.di.module.device.user

import dagger.Module
import dagger.Provides
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import ru.evnovel.guestapp.business_logic.reservation.ReservationsHistoryDataRepository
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

    /**
     * This provider has no scope, so each use case that is built gets a new repository.
     */
    @Provides
    fun provideReservationsHistoryRepository(api: ApiHolder<Api>, storage: CommonStorage): ReservationsHistoryRepository =
        ReservationsHistoryDataRepository(api, storage)
}
