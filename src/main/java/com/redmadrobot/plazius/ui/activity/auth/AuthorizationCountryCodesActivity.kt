package com.redmadrobot.plazius.ui.activity.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import countrycode.CountryCodeDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_authorization_country_codes.*
import com.arellomobile.mvp.presenter.InjectPresenter
import app.auth.presenter.CountryCodesPresenter
import ru.evnovel.client.R
import timber.log.Timber
import app.rx.addTo
import app.auth.view.CountryCodesView
import java.util.concurrent.TimeUnit

/**
 * Activity for displaying a list of available country codes with descriptions.
 * Implements search functionality.
 *
 * Uses [CountryCodesPresenter] to provide business logic, and returns a chosen country code
 * as a serializable object in intent extra under the key "AuthorizationCountryCodesActivity.country_code".
 */
class AuthorizationCountryCodesActivity : BaseActivity(), CountryCodesView {

    companion object {

        /**
         * Creates an intent to start this activity.
         */
        fun createIntent(
                context: Context
        ): Intent {
            return Intent(context, AuthorizationCountryCodesActivity::class.java)
        }

    }

    @InjectPresenter
    internal lateinit var countryCodesPresenter: CountryCodesPresenter

    // used in list of country codes
    private val adapter = DelegationAdapter<DisplayableItem>()

    /**
     * Initialize views.
     *
     * @see adapter
     * @see countryCodesPresenter
     */
    private fun initViews() {
        country_codes_search_panel_country_name.requestFocus()

        rvContent.apply {
            layoutManager = LinearLayoutManager(this@AuthorizationCountryCodesActivity)
            // The delegate is registered before the adapter is attached. A tapped row goes to the
            // presenter, which decides whether to close the screen.
            this@AuthorizationCountryCodesActivity.adapter.delegatesManager.apply {
                addDelegate(CountryCodeDelegate { country ->
                    countryCodesPresenter.onCountrySelected(country)
                })
            }
            adapter = this@AuthorizationCountryCodesActivity.adapter
        }

        ivClear.setOnClickListener { countryCodesPresenter.clearSearch() }

        // skip(1) drops the field's current text, which textChanges emits on subscribe, so no
        // search runs when the screen opens.
        country_codes_search_panel_country_name.textChanges()
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ countryCodesPresenter.onSearchTextChanged(it) }, { Timber.tag("AuthorizationCountryCodesActivity").d(it) })
                .addTo(uiDisposables)
    }

    override fun clearSearchField() {
        // This counts as a text change, so the presenter later gets an empty query through the
        // debounced stream.
        country_codes_search_panel_country_name.setText("")
    }

    /**
     * Overridden lifecycle method. Initializes views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization_country_codes)
        initViews()
    }

    /**
     * Puts in intent extra [CountryCode] instance of the country selected by user and finishes the activity.
     *
     * @param country the country chosen by user to be returned as result.
     */
    override fun returnSelectedCountryAndClose(country: CountryCode) {
        val i = Intent()
        // The caller reads the result under this exact key.
        i.putExtra("AuthorizationCountryCodesActivity.country_code", country)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    /**
     * Implementation of [CountryCodesView]. Fills the adapter with provided list of countries,
     * makes recycler view visible and scrolls it to the top, also makes the loading/stub view invisible.
     *
     * @see adapter
     * @see rvContent
     *
     * @param countries a list of displayable items to bind to the recycler view.
     */
    override fun showContent(countries: List<DisplayableItem>) {
        adapter.apply {
            clear()
            addAll(countries)
        }
        // The list is replaced as a whole, so it scrolls back to the first item instead of keeping
        // the old position.
        rvContent.scrollToPosition(0)
        vgPlaceholder.showContent()
    }

    /**
     * Implementation of [CountryCodesView]. Shows a loading placeholder view.
     *
     * @see vgPlaceholder
     */
    override fun showLoading() {
        vgPlaceholder.showLoading()
    }

    /**
     * Implementation of [CountryCodesView]. Shows a stub view.
     *
     * @see vgPlaceholder
     */
    override fun showEmpty() {
        vgPlaceholder.showStub()
    }

    override fun updateClearButton(isEmpty: Boolean) {
        ivClear.setImageResource(if (isEmpty) R.drawable.ic_arrow_back else R.drawable.ic_search_small)
    }

}
