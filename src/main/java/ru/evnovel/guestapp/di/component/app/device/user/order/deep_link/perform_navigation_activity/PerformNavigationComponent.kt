package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.perform_navigation_activity

import dagger.Subcomponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.perform_navigation_activity.module.PerformNavigationModule
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationActivity

/**
 * Graph of the screen that performs the navigation left pending by the start flow.
 */
@Subcomponent(modules = [PerformNavigationModule::class])
interface PerformNavigationComponent {

    fun inject(activity: PerformNavigationActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): PerformNavigationComponent

        fun performNavigationModule(module: PerformNavigationModule): Builder
    }
}
