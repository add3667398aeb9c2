/*
 * Dagger child graph of one place card under PlaceScope. Its builder must receive a PlaceModule,
 * and the built graph injects PlaceActivity.
 */
package ru.evnovel.guestapp.di.component.app.device.user.place

import dagger.Subcomponent
import ru.evnovel.guestapp.di.scope.device.user.PlaceScope
import ru.evnovel.guestapp.ui.features.place.PlaceActivity

/**
 * Graph of one place card, one per PlaceScreenData.
 */
@PlaceScope
@Subcomponent(modules = [PlaceModule::class])
interface PlaceComponent {

    fun inject(activity: PlaceActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): PlaceComponent

        fun placeModule(module: PlaceModule): Builder
    }
}
