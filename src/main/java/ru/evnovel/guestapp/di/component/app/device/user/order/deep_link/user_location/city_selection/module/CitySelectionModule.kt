package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.city_selection.module

import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.presentation.presenter.city_select.CitySelectionPresenter
import ru.evnovel.guestapp.presentation.router.user_location.UserLocationRouter
import ru.evnovel.guestapp.usecase.city_select.ChooseUserLocationUseCase
import ru.evnovel.guestapp.usecase.city_select.CitySelectionData

/**
 * Holds the country (and the user location data) whose cities are listed.
 */
@Module
class CitySelectionModule(private val citySelectionData: CitySelectionData) {

    /**
     * The presenter takes only its data in the constructor; the use case and router are set on
     * it here.
     */
    @Provides
    fun provideCitySelectionPresenter(
        chooseUserLocationUseCase: ChooseUserLocationUseCase,
        router: UserLocationRouter
    ): CitySelectionPresenter = CitySelectionPresenter(citySelectionData).apply {
        this.chooseUserLocationUseCase = chooseUserLocationUseCase
        this.router = router
    }
}
