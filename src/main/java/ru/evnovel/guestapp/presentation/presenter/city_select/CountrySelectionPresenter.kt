/*
 * Drives the country list screen of the user location flow. On first attach it sets the close
 * button from the change-city mode and loads countries through ChooseUserLocationUseCase on an
 * io-to-main Single. A result either fills the list with wrapped items or shows the empty state,
 * and any error shows a stub from which retry runs the same load again. Row selection and back
 * presses go to UserLocationRouter, which carries the same UserLocationData forward.
 */
package ru.evnovel.guestapp.presentation.presenter.city_select

import base.BasePresenter
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import extensions.exhaustive
import app.rx.ioToMainSingle
import app.rx.subscribeEitherSingle
import ru.evnovel.guestapp.presentation.router.user_location.UserLocationRouter
import ru.evnovel.guestapp.presentation.view.city_select.CountriesView
import ru.evnovel.guestapp.usecase.city_select.ChooseUserLocationUseCase
import ru.evnovel.guestapp.usecase.city_select.CitySelectionData
import ru.evnovel.guestapp.usecase.city_select.CountrySearchAction
import ru.evnovel.guestapp.usecase.city_select.CountrySearchErrorAction
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import ru.evnovel.guestapp.usecase.city_select.UserLocationNavigationAction
import selection.CountrySelectionWrapperItem

@InjectViewState
class CountrySelectionPresenter(
  private val userLocationData: UserLocationData,
  private val chooseUserLocationUseCase: ChooseUserLocationUseCase,
  private val router: UserLocationRouter,
) : BasePresenter<CountriesView>() {

  override fun onFirstViewAttach() {
    viewState.toggleCloseButton(userLocationData.isChangeCityMode)
    loadCountries()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The country selection component lives outside this presenter, so it is released here when the
    // presenter is destroyed.
    AppComponentHolder.instance.clearCountrySelection()
  }

  private fun loadCountries() {
    safeSubscribe {
      // showLoading sits in doOnSubscribe, so it fires on every load, retries included, before the
      // result or error reaches the view.
      chooseUserLocationUseCase.getCountries().ioToMainSingle()
        .doOnSubscribe { viewState.showLoading() }
        .subscribeEitherSingle(::handleGetCountriesAction, ::handleGetCountriesErrorAction)
    }
  }

  private fun handleGetCountriesAction(action: CountrySearchAction) {
    when (action) {
      is CountrySearchAction.ShowCountries -> viewState.showContent(action.items.map {
        CountrySelectionWrapperItem(country = it)
      })
      is CountrySearchAction.ShowEmptyResult -> viewState.showEmpty()
    }.exhaustive
  }

  private fun handleGetCountriesErrorAction(action: CountrySearchErrorAction) {
    // The error action is not inspected, so every failure maps to the same stub and retry is left
    // to the user.
    viewState.showStub()
  }

  fun onRetryLoadCountriesClicked() {
    loadCountries()
  }

  /**
   * The row's country id (CountryAdapterDelegate hands on `item.id`) is passed on for city selection.
   */
  fun onItemSelected(position: Int) {
    // The selected value is forwarded unchanged as countryId, and userLocationData goes with it so
    // the city screen keeps the same mode.
    router.navigate(UserLocationNavigationAction.SwitchToCitySelection(
      citySelectionData = CitySelectionData(
        countryId = position,
        userLocationData = userLocationData
      )
    ))
  }

  fun onBackClick() {
    // Back is a router action as well, so leaving the flow is left to the router rather than the
    // view.
    router.navigate(UserLocationNavigationAction.GoBack)
  }

}
