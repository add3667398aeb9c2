/*
 * Declares the StartScope subcomponent that injects StartActivity. Its builder takes the
 * StartModule that carries the launch StartData.
 */
package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.start_activity

import dagger.Subcomponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.start_activity.module.StartModule
import ru.evnovel.guestapp.di.scope.device.user.order.StartScope
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * Graph of the launcher screen, one per StartData.
 */
@StartScope
@Subcomponent(modules = [StartModule::class])
interface StartComponent {

    /**
     * The StartScope presenter is shared within one built component, so injecting twice gives the
     * same presenter.
     */
    fun inject(activity: StartActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): StartComponent

        fun startModule(module: StartModule): Builder
    }
}
