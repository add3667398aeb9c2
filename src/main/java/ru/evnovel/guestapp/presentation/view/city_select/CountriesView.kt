package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.MvpView as i_2

import selection.CountrySelectionWrapperItem

/**
 * View of countries selection screen.
 */
interface CountriesView : i_2 {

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
