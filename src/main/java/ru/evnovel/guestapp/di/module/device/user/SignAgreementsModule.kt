/*
 * Dagger module that holds the StartData of the agreements screen and builds its presenter.
 */
package ru.evnovel.guestapp.di.module.device.user

import com.redmadrobot.evnovel.model.app.StartData
import com.redmadrobot.plazius.model.analytics.CrashReporter
import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.di.scope.device.user.SignAgreementsScope
import ru.evnovel.guestapp.presentation.presenter.start.SignAgreementsPresenter
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.usecase.start.SignAgreementsUseCase

/**
 * Holds the StartData of the start flow that asks for the agreements.
 */
@Module
class SignAgreementsModule(private val startData: StartData) {

    /**
     * SignAgreementsScope keeps one presenter per SignAgreementsComponent. Only the external
     * action of the StartData is passed on, together with the start router, use case, resources
     * and crash reporting.
     */
    @Provides
    @SignAgreementsScope
    fun provideSignAgreementsPresenter(
        router: StartRouter,
        useCase: SignAgreementsUseCase,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): SignAgreementsPresenter =
        SignAgreementsPresenter(router, startData.externalAction, useCase, resourceManager, crashReporter)
}
