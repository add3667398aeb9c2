/*
 * Backs a searchable country-code picker. Each text change is stored, toggles the clear button and
 * runs a search whose result replaces the list or shows the empty state. The first attach shows
 * loading and searches with empty text. isLoading marks that this first result is still pending,
 * so an early failure can still leave the loading state.
 */
package app.auth.presenter

import app.auth.view.CountryCodesView
import base.BasePresenter
import app.component.AppComponentHolder
import app.information.CountryCodeItem
import logging.Logger
import app.rx.applySingleSchedulers
import auth.CountryCodesUseCase
import com.redmadrobot.plazius.model.app.CountryCode
import javax.inject.Inject
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class CountryCodesPresenter : BasePresenter<CountryCodesView>() {

    init {
        AppComponentHolder.instance.getAuth().inject(this)
    }

    @Inject
    lateinit var countryCodesUseCase: CountryCodesUseCase
    /**
     * Stored untrimmed; only the search trims it. So "  " hides the clear button (isNotBlank), yet
     * clearSearch still resets it (isNotEmpty).
     */
    private var searchText: CharSequence = ""
    private var isLoading = false

    override fun onFirstViewAttach() {
        viewState.showLoading()
        isLoading = true
        onSearchTextChanged("")
    }

    private fun searchCountries(text: CharSequence) {

        safeSubscribe {
            countryCodesUseCase.searchCountryCodes(text.trim())
                    .applySingleSchedulers()
                    .subscribe({

                        isLoading = false
                        if (it.isEmpty()) {
                            viewState.showEmpty()
                        } else {
                            viewState.showContent(it.map { item -> CountryCodeItem(item) })
                        }
                    }, {
                        // Errors are logged; the view keeps its previous state unless it is still loading.
                        Logger.error("AuthorizationCountryCodesPresenter", it)
                        if (isLoading) {
                            isLoading = false
                            viewState.showEmpty()
                        }
                    })
        }

    }

    /**
     * Resets the stored text and the field but starts no search by itself.
     */
    fun clearSearch() {
        if (searchText.isNotEmpty()) {
            searchText = ""
            viewState.updateClearButton(false)
            viewState.clearSearchField()
        }
    }

    fun onSearchTextChanged(text: CharSequence) {
        searchText = text
        viewState.updateClearButton(searchText.isNotBlank())
        searchCountries(searchText)
    }

    fun onCountrySelected(country: CountryCode) {
        viewState.returnSelectedCountryAndClose(country)
    }

    companion object

}
