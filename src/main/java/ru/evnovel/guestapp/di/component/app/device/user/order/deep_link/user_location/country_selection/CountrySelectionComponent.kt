package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.country_selection

import dagger.Subcomponent
import ru.evnovel.guestapp.ui.features.city_select.CountrySelectionFragment

/**
 * Graph of the country list; its presenter comes from the user location component.
 */
@Subcomponent
interface CountrySelectionComponent {

    fun inject(fragment: CountrySelectionFragment)

    @Subcomponent.Builder
    interface Builder {

        fun build(): CountrySelectionComponent
    }
}
