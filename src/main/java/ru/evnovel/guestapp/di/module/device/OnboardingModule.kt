package ru.evnovel.guestapp.di.module.device

import analytics.Analytics
import com.redmadrobot.evnovel.model.app.StartData
import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.di.scope.device.OnboardingScope
import ru.evnovel.guestapp.presentation.presenter.onboarding.OnboardingPresenter
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.usecase.onboarding.OnboardingUseCase

/**
 * Holds the StartData of the start flow that shows the onboarding; its external action is
 * carried on to the next screen.
 */
@Module
class OnboardingModule(private val startData: StartData) {

    @Provides
    @OnboardingScope
    fun provideOnboardingPresenter(
        router: StartRouter,
        useCase: OnboardingUseCase,
        resourceManager: ResourceManager,
        analytics: Analytics
    ): OnboardingPresenter =
        OnboardingPresenter(router, startData.externalAction, useCase, resourceManager, analytics)
}
