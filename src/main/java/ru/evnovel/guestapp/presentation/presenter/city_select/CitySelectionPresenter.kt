/*
 * Searches cities within one country and lets the user pick one of them. Each query goes into a
 * BehaviorRelay, and a single subscription made in onFirstViewAttach maps it to a use-case lookup.
 * switchMapSingle keeps only the newest query's result, which then reaches the view on the main
 * thread. selectedCity holds the current pick and drives the done button. completeSelecting saves
 * it and routes either to the main screen or to the pending external action, depending on
 * change-city mode.
 */
package ru.evnovel.guestapp.presentation.presenter.city_select

import base.BasePresenter
import app.component.AppComponentHolder
import app.rx.asUnit
import app.rx.ioToMainObservable
import app.rx.subscribeEither
import app.scheduler.AppSchedulers
import com.arellomobile.mvp.InjectViewState
import com.jakewharton.rxrelay2.BehaviorRelay
import com.redmadrobot.plazius.model.app.city_selection.City
import ru.evnovel.guestapp.presentation.router.user_location.UserLocationRouter
import ru.evnovel.guestapp.presentation.view.city_select.CitiesView
import ru.evnovel.guestapp.usecase.city_select.ChooseUserLocationUseCase
import ru.evnovel.guestapp.usecase.city_select.CitySearchAction
import ru.evnovel.guestapp.usecase.city_select.CitySearchErrorAction
import ru.evnovel.guestapp.usecase.city_select.CitySelectionData
import ru.evnovel.guestapp.usecase.city_select.UserLocationNavigationAction
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction
import selection.CitySelectionWrapperItem

@InjectViewState
class CitySelectionPresenter(
    private val citySelectionData: CitySelectionData
) : BasePresenter<CitiesView>() {

    /**
     * It has no initial value, so nothing is searched until search is first called; only the
     * latest query is replayed to the subscription.
     */
    private val searchRelay: BehaviorRelay<String> = BehaviorRelay.create()

    internal lateinit var chooseUserLocationUseCase: ChooseUserLocationUseCase

    internal lateinit var router: UserLocationRouter

    private var selectedCity: City? = null

    override fun onFirstViewAttach() {
        safeSubscribe {
            searchRelay
                .observeOn(AppSchedulers.background())
                .switchMapSingle { query ->
                    chooseUserLocationUseCase.getCities(
                        query = query,
                        countryId = citySelectionData.countryId
                    )
                }
                .ioToMainObservable()
                .subscribeEither(::handleSearchAction, ::handleSearchErrorAction)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the city-selection data held by the app component once this screen's presenter is
        // gone.
        AppComponentHolder.instance.clearCitySelection()
    }

    fun onBackClick() {
        router.navigate(UserLocationNavigationAction.GoBack)
    }

    fun completeSelecting() {
        // With no city selected, nothing is saved and no navigation happens.
        selectedCity?.let { city ->
            chooseUserLocationUseCase.saveSelectedCity(city)
            if (citySelectionData.userLocationData.isChangeCityMode) {
                router.navigate(NavigationAction.SwitchToMainScreenAction)
            } else {
                router.navigate(
                    StartNavigationAction.SwitchToPerformAction(citySelectionData.userLocationData.externalAction)
                )
            }
        }
    }

    fun onItemSelected(selectedCity: City) {
        // Tapping the already selected city deselects it; equality here uses City's equals, not
        // its id.
        this.selectedCity = if (this.selectedCity == selectedCity) {
            null
        } else {
            selectedCity
        }
        viewState.toggleDoneButton(this.selectedCity != null)
    }

    fun search(query: String) {
        // The selection is cleared before the new query, so the done button stays disabled while
        // results are pending.
        resetCitySelection()
        searchRelay.accept(query)
        viewState.toggleClearTextButton(query.isNotEmpty())
    }

    private fun handleSearchErrorAction(action: CitySearchErrorAction) {
        // The error action's details are not used; any search error shows the same stub.
        viewState.showStub()
    }

    private fun resetCitySelection() {
        selectedCity = null
        viewState.toggleDoneButton(false)
    }

    private fun handleSearchAction(action: CitySearchAction) {
        when (action) {
            is CitySearchAction.ShowCities -> {
                val cities = action.items
                // keep the selection only if the selected city is still among the results
                selectedCity = cities.firstOrNull { it.id == selectedCity?.id }
                val items = cities.map { CitySelectionWrapperItem(it) }
                // The view receives the matching city, or null, so it can mark the chosen row.
                viewState.showContent(items, selectedCity)
                viewState.toggleDoneButton(selectedCity != null)
            }
            is CitySearchAction.ShowEmptyResult -> {
                viewState.showEmpty(true)
            }
        }.asUnit
    }
}
