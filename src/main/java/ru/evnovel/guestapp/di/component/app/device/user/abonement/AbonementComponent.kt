/*
 * Declares the Dagger subcomponent of an abonement screen. Its builder takes an AbonementModule,
 * build gives the component, and inject fills an AbonementActivity.
 */
package ru.evnovel.guestapp.di.component.app.device.user.abonement

import dagger.Subcomponent
import ru.evnovel.guestapp.di.scope.device.user.AbonementScope
import ru.evnovel.guestapp.ui.features.abonement.AbonementActivity

/**
 * Graph of one abonement screen; AbonementModule holds its screen data.
 */
@AbonementScope
@Subcomponent(modules = [AbonementModule::class])
interface AbonementComponent {

    /**
     * Bindings marked AbonementScope are created once per built component and shared by its
     * injections.
     */
    fun inject(activity: AbonementActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): AbonementComponent

        fun abonementModule(module: AbonementModule): Builder
    }
}
