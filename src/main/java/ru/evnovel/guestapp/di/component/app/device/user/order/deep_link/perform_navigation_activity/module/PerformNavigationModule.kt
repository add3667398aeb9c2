/*
 * Supplies the perform-navigation presenter. The router and the deep link use case come from the
 * graph, and the external action is read from the StartData given to the module's constructor.
 */
package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.perform_navigation_activity.module

import com.redmadrobot.evnovel.model.app.StartData
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.presentation.router.deep_link.DeepLinkRouter
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationPresenter
import ru.evnovel.guestapp.usecase.user.deep_link.DeepLinkUseCase

/**
 * Holds the StartData whose external action the screen performs.
 */
@Module
class PerformNavigationModule(private val startData: StartData) {

    /**
     * Unscoped, so each request builds a new presenter, and every one reads the same
     * startData.externalAction.
     */
    @Provides
    fun providePerformNavigationPresenter(
        router: DeepLinkRouter,
        deepLinkUseCase: DeepLinkUseCase
    ): PerformNavigationPresenter =
        PerformNavigationPresenter(router, startData.externalAction, deepLinkUseCase)
}
