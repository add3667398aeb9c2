/*
 * Shows a searchable list of country codes and returns the one the user picks to the calling
 * screen. CountryCodesPresenter drives the screen: the activity forwards search text, clear clicks
 * and row clicks to it, and it calls back through the CountryCodesView methods to fill the list,
 * switch between loading, content and empty states, toggle the clear button and deliver the
 * result. The result goes back through setResult with RESULT_OK and the chosen CountryCode under
 * KEY_BUNDLE_COUNTRY_CODE.
 */
package ru.evnovel.guestapp.ui.activity.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import countrycode.CountryCodeDelegate
import app.ids.ViewIds
import logging.Logger
import app.auth.presenter.CountryCodesPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import utils.ViewUtils
import app.rx.addTo
import app.auth.view.CountryCodesView
import java.util.concurrent.TimeUnit

/**
 * Активити с выбором кода страны (для ввод номера телефона)
 */
class ChooseCountryCodeActivity : BaseActivity(), CountryCodesView {

    /**
     * KEY_BUNDLE_COUNTRY_CODE is the only extra this screen writes; a caller reading the result
     * must use it to get the CountryCode.
     */
    companion object {

        /*** keys for bundle ***/
        const val KEY_BUNDLE_COUNTRY_CODE = "ChooseCountryCodeActivity.country_code"

        /**
         * Used only as the logger tag for errors in the search text stream.
         */
        const val TAG = "ChooseCountryCodeActivity"

        /**
         * The intent carries no extras, because the screen needs no input to start.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, ChooseCountryCodeActivity::class.java)
        }
    }

    /**
     * Assigned by ChooseCountryCodeActivityPresentersBinder; reading it before that assignment
     * throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    internal lateinit var countryCodesPresenter: CountryCodesPresenter

    /**
     * One adapter lives for the whole activity; showContent replaces its items rather than
     * creating a new adapter.
     */
    private val adapter = DelegationAdapter<DisplayableItem>()


    /*************************************
     * Initialization
     *************************************/

    private fun initToolbar() {
        // The title and back button are looked up inside the toolbar root, not the whole window.
        val rootView = findViewById<View>(ViewIds.choose_country_code_toolbar)

        val titleView   = rootView.findViewById<TextView>(ViewIds.toolbar_title)

        titleView.text  = ViewUtils.getString(rootView, R.string.choose_country_code_title)

        // back button click:
        rootView.findViewById<RippleImageView>(ViewIds.toolbar_back_button).setOnClickListener { onBackPressed() }
        // The back button leaves through onBackPressed without setResult, so the caller gets
        // RESULT_CANCELED and no country extra.
        rootView.findViewById<RippleImageView>(ViewIds.toolbar_back_button).visibility = View.VISIBLE
    }

    /**
     * textChanges emits the field's current text as soon as it is subscribed, and skip(1) drops
     * that first value so the presenter is not asked to search at startup. With debounce of 300
     * ms, typing "Ger" quickly sends only "Ger", 300 ms after the last key. Debounce emits off the
     * main thread, so observeOn brings the presenter call back to it. An error is only logged and
     * ends the subscription, so search stops working until the activity is recreated. The
     * disposable is added to uiDisposables.
     */
    private fun initViews() {
        findViewById<EditText>(ViewIds.country_codes_search_panel_country_name).requestFocus()

        findViewById<RecyclerView>(ViewIds.country_codes_list).layoutManager = LinearLayoutManager(this)

        // The row delegate is registered before the adapter is attached to the list, and each row
        // click passes its CountryCode to the presenter.
        adapter.delegatesManager.addDelegate(CountryCodeDelegate { countryCode -> countryCodesPresenter.onCountrySelected(countryCode) })

        findViewById<RecyclerView>(ViewIds.country_codes_list).adapter = adapter

        // EDITTEXT CLEAR CLICK:
        findViewById<ImageView>(ViewIds.country_codes_search_panel_clear_view).setOnClickListener { countryCodesPresenter.clearSearch() }

        // SEARCH:
        findViewById<EditText>(ViewIds.country_codes_search_panel_country_name)
                .textChanges()
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { searchString -> countryCodesPresenter.onSearchTextChanged(searchString) },
                        { Logger.tag(TAG).d(it) }
                )
                .addTo(uiDisposables)
    }

    /*************************************
     * Lifecycle
     *************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView has to run before initToolbar and initViews, because both rely on
        // findViewById finding the inflated views.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_country_code)

        initToolbar()
        initViews()
    }


    /*************************************
     * View implementation
     *************************************/

    override fun showContent(countries: List<DisplayableItem>) {
        // The whole list is replaced on each call, so a new search result does not mix with the
        // old items.
        adapter.clear()
        adapter.addAll(countries)

        // Scrolls back to the top so a filtered list starts at its first match.
        findViewById<RecyclerView>(ViewIds.country_codes_list).scrollToPosition(0)

        findViewById<StateViewGroup>(ViewIds.country_codes_state_view).showContent()
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.country_codes_state_view).showLoading()
    }

    /**
     * The empty state uses the state view's stub.
     */
    override fun showEmpty() {
        findViewById<StateViewGroup>(ViewIds.country_codes_state_view).showStub()
    }

    override fun updateClearButton(visible: Boolean) {
        ViewUtils.setVisible(findViewById<ImageView>(ViewIds.country_codes_search_panel_clear_view), visible)
    }

    override fun clearSearchField() {
        // Setting empty text fires textChanges, so 300 ms later the presenter gets an empty search
        // string through the same pipeline.
        findViewById<EditText>(ViewIds.country_codes_search_panel_country_name).setText("")
    }

    override fun returnSelectedCountryAndClose(country: CountryCode) {
        // putExtra with a CountryCode compiles only if CountryCode is Serializable or Parcelable,
        // and the caller must read it back the same way.
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_BUNDLE_COUNTRY_CODE, country))
        finish()
    }
}
