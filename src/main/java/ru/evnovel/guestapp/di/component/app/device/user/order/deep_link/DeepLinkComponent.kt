package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link

import app.di.component.AppComponent2
import dagger.Subcomponent
import ru.evnovel.guestapp.di.component.app.device.onboarding.OnboardingComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.enter_phone_component.EnterPhoneComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.perform_navigation_activity.PerformNavigationComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.start_activity.StartComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.UserLocationComponent
import ru.evnovel.guestapp.di.component.app.device.user.sign_agreements.SignAgreementsComponent
import ru.evnovel.guestapp.di.module.device.user.DeepLinkModule

/**
 * Child graph of the order component that carries the start flow: the start screen, onboarding,
 * agreements, sign-in, city choice and the screen that performs a pending navigation all hang
 * from it and share its DeepLinkModule bindings.
 */
@Subcomponent(modules = [DeepLinkModule::class])
interface DeepLinkComponent {

    fun authBuilder(): AppComponent2.AppComponentBuilder

    fun startComponentBuilder(): StartComponent.Builder

    fun signAgreementsComponentBuilder(): SignAgreementsComponent.Builder

    fun onboardingComponentBuilder(): OnboardingComponent.Builder

    fun performNavigationComponentBuilder(): PerformNavigationComponent.Builder

    fun enterPhoneComponentBuilder(): EnterPhoneComponent.Builder

    fun userLocationComponentBuilder(): UserLocationComponent.Builder

    @Subcomponent.Builder
    interface Builder {

        fun build(): DeepLinkComponent

        /**
         * Named after the start flow it serves; it takes the DeepLinkModule.
         */
        fun startModule(module: DeepLinkModule): Builder
    }
}
