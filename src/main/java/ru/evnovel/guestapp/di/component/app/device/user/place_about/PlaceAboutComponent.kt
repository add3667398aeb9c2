package ru.evnovel.guestapp.di.component.app.device.user.place_about

import dagger.Subcomponent
import ru.evnovel.guestapp.ui.features.place_about.PlaceAboutActivity

/**
 * Graph of the "about the place" screen, one per PlaceAboutScreenData.
 */
@Subcomponent(modules = [PlaceAboutModule::class])
interface PlaceAboutComponent {

    fun inject(activity: PlaceAboutActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): PlaceAboutComponent

        fun placeAboutModule(module: PlaceAboutModule): Builder
    }
}
