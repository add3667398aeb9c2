/*
 * Dagger child graph for the city list. Its builder must receive a CitySelectionModule, which
 * holds the chosen country's data, before build(). The built graph then injects
 * CitySelectionFragment.
 */
package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.city_selection

import dagger.Subcomponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.city_selection.module.CitySelectionModule
import ru.evnovel.guestapp.ui.features.city_select.CitySelectionFragment

/**
 * Graph of the city list of one country.
 */
@Subcomponent(modules = [CitySelectionModule::class])
interface CitySelectionComponent {

    fun inject(fragment: CitySelectionFragment)

    @Subcomponent.Builder
    interface Builder {

        fun build(): CitySelectionComponent

        fun citySelectionModule(module: CitySelectionModule): Builder
    }
}
