/*
 * Dagger child graph of the user-location flow. Its builder must receive a UserLocationModule,
 * which holds the flow's data, before build(). The built graph injects both location activities
 * and creates the country and city child graphs, which can use its bindings.
 */
package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location

import dagger.Subcomponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.city_selection.CitySelectionComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.country_selection.CountrySelectionComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.module.UserLocationModule
import ru.evnovel.guestapp.ui.features.city_select.AutoLocationDetectActivity
import ru.evnovel.guestapp.ui.features.city_select.ChooseUserLocationActivity

/**
 * Graph of choosing the user's country and city, one per UserLocationData; the country and city
 * screens hang from it.
 */
@Subcomponent(modules = [UserLocationModule::class])
interface UserLocationComponent {

    fun inject(activity: ChooseUserLocationActivity)

    fun inject(activity: AutoLocationDetectActivity)

    /**
     * This child graph has no module of its own, so CountrySelectionFragment gets its presenter
     * from UserLocationModule in this graph.
     */
    fun countrySelectionComponentBuilder(): CountrySelectionComponent.Builder

    fun citySelectionComponentBuilder(): CitySelectionComponent.Builder

    @Subcomponent.Builder
    interface Builder {

        fun build(): UserLocationComponent

        fun userLocationModule(module: UserLocationModule): Builder
    }
}
