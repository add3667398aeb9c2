package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.MvpView

import selection.CountrySelectionWrapperItem

/**
 * View of countries selection screen.
 */
interface CountriesView : MvpView {

    /**
     * Shows loading indicator.
     */
    fun showLoading()

    /**
     * Shows list items.
     *
     * @param countriesList of [CountrySelectionWrapperItem]
     */
    fun showContent(countriesList: List<CountrySelectionWrapperItem>)

    /**
     * Shows stub.
     */
    fun showStub()

    /**
     * Shows empty list stub.
     */
    fun showEmpty()

    /**
     * Shows/hides close button.
     *
     * @param show - true if need to show
     */
    fun toggleCloseButton(show: Boolean)
}
