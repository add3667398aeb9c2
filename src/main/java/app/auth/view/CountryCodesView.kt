package app.auth.view

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * Contract of the country code picker: a searchable list of countries.
 */
interface CountryCodesView : MvpView {

    fun showLoading()

    fun showContent(countries: List<DisplayableItem>)

    fun showEmpty()

    fun updateClearButton(visible: Boolean)

    fun clearSearchField()

    fun returnSelectedCountryAndClose(country: CountryCode)
}
