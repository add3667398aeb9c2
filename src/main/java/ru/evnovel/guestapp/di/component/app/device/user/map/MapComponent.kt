package ru.evnovel.guestapp.di.component.app.device.user.map

import dagger.Subcomponent
import ru.evnovel.guestapp.presentation.presenter.map.PlacesListMapPresenter

/**
 * Graph of the map of a list of places; its bindings all come from the user component.
 */
@Subcomponent
interface MapComponent {

    fun inject(presenter: PlacesListMapPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): MapComponent
    }
}
