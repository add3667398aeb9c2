/*
 * Dagger module that hands one UserLocationData object to every presenter of the location flow, so
 * the country list, the chooser activity and auto-detection all read the same state. The routers
 * and the use case come from elsewhere in the graph, and the module supplies the app-wide
 * navigator holder.
 */
package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.module

import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.presentation.presenter.city_select.AutoLocationDetectPresenter
import ru.evnovel.guestapp.presentation.presenter.city_select.ChooseUserLocationPresenter
import ru.evnovel.guestapp.presentation.presenter.city_select.CountrySelectionPresenter
import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.presentation.router.user_location.UserLocationRouter
import ru.evnovel.guestapp.usecase.city_select.ChooseUserLocationUseCase
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import ru.terrakok.cicerone.NavigatorHolder

/**
 * Holds the UserLocationData (pending external action, change-city mode) of one location
 * choice.
 */
@Module
class UserLocationModule(private val userLocationData: UserLocationData) {

    /**
     * Exposes the held object as a binding, so classes injected from this graph and its child
     * graphs get the very instance passed to the constructor.
     */
    @Provides
    fun provideUserLocationData(): UserLocationData = userLocationData

    /**
     * The presenter receives the shared data, the use case and the router through its constructor.
     */
    @Provides
    fun provideCountrySelectionPresenter(
        chooseUserLocationUseCase: ChooseUserLocationUseCase,
        router: UserLocationRouter
    ): CountrySelectionPresenter =
        CountrySelectionPresenter(userLocationData, chooseUserLocationUseCase, router)

    @Provides
    fun provideChooseUserLocationPresenter(router: UserLocationRouter): ChooseUserLocationPresenter =
        ChooseUserLocationPresenter(userLocationData, router)

    /**
     * Like all the providers here, this one has no scope, so each injection builds a new presenter
     * around the same UserLocationData. The start router and the use case are assigned as
     * properties after construction.
     */
    @Provides
    fun provideAutoLocationDetectPresenter(
        startRouter: StartRouter,
        chooseUserLocationUseCase: ChooseUserLocationUseCase
    ): AutoLocationDetectPresenter =
        AutoLocationDetectPresenter(userLocationData).also {
            it.startRouter = startRouter
            it.chooseUserLocationUseCase = chooseUserLocationUseCase
        }

    /** The location screens are shown by the app's one navigation, which UserLocationRouter drives. */
    @Provides
    fun provideNavigatorHolder(): NavigatorHolder = AppNavigation.navigatorHolder
}
