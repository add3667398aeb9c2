package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.city_selection.City

import selection.CitySelectionWrapperItem

/**
 * View of cities selection screen.
 */
interface CitiesView : MvpView {

    /**
     * Shows loading indicator.
     */
    fun showLoading()

    /**
     * Shows list items.
     *
     * @param citiesList of [CitySelectionWrapperItem]
     * @param selectedCity selected city
     */
    fun showContent(citiesList: List<CitySelectionWrapperItem>, selectedCity: City?)

    /**
     * Shows stub.
     */
    fun showStub()

    /**
     * Shows/hides empty list stub.
     *
     * @param show true to show empty list stub
     */
    fun showEmpty(show: Boolean)

    /**
     * Clears search.
     */
    fun clearSearch()

    /**
     * Show/hide clear search text button.
     *
     * @param showClearButton true - show, false - hide
     */
    fun toggleClearTextButton(showClearButton: Boolean)

    /**
     * Shows/hides Done button.
     *
     * @param show true to show
     */
    fun toggleDoneButton(show: Boolean)
}
