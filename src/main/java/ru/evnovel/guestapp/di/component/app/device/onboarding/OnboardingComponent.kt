package ru.evnovel.guestapp.di.component.app.device.onboarding

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.OnboardingModule
import ru.evnovel.guestapp.di.scope.device.OnboardingScope
import ru.evnovel.guestapp.ui.activity.onboarding.OnboardingActivity

/**
 * Graph of the onboarding screen, built from the deep link component with the StartData the
 * screen was opened with.
 */
@OnboardingScope
@Subcomponent(modules = [OnboardingModule::class])
interface OnboardingComponent {

    fun inject(activity: OnboardingActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): OnboardingComponent

        fun onBoardingModule(module: OnboardingModule): Builder
    }
}
