package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location

import dagger.Subcomponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.city_selection.CitySelectionComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.country_selection.CountrySelectionComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.module.UserLocationModule

/**
 * Graph of choosing the user's country and city, one per UserLocationData; the country and city
 * screens hang from it.
 */
@Subcomponent(modules = [UserLocationModule::class])
interface UserLocationComponent {

    fun countrySelectionComponentBuilder(): CountrySelectionComponent.Builder

    fun citySelectionComponentBuilder(): CitySelectionComponent.Builder

    @Subcomponent.Builder
    interface Builder {

        fun build(): UserLocationComponent

        fun userLocationModule(module: UserLocationModule): Builder
    }
}
