/*
 * Dagger module that builds the web reservation use case from the user profile repository. It has
 * no scope, so each request makes a new use case.
 */
package ru.evnovel.guestapp.di.module.device.user

import app.repository2.UserProfileRepository
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.usecase.user.profile.webreservation.WebReservationUseCase

/**
 * The web reservation page, which needs the user's profile.
 */
@Module
class WebReservationModule {

    @Provides
    fun provideWebReservationUseCase(
        profileRepository: UserProfileRepository
    ): WebReservationUseCase = WebReservationUseCase(profileRepository)
}
