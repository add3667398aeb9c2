/*
 * Moxy binder that tells the library which presenter field ChooseCountryCodeActivity has and how
 * to fill it. For the single field, countryCodesPresenter, it builds a new CountryCodesPresenter
 * with no arguments and assigns it to the activity's lateinit property.
 */
package ru.evnovel.guestapp.ui.activity.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import app.auth.presenter.CountryCodesPresenter

class ChooseCountryCodeActivityPresentersBinder : PresenterBinder<ChooseCountryCodeActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ChooseCountryCodeActivity>> =
        mutableListOf<PresenterField<ChooseCountryCodeActivity>>().also {
            it.add(countryCodesPresenterBinder())
        }

    /**
     * The name string must match the activity's property name, and the class must match the type
     * of that property.
     */
    inner class countryCodesPresenterBinder : PresenterField<ChooseCountryCodeActivity>(
        "countryCodesPresenter",
        null,
        CountryCodesPresenter::class.java
    ) {
        override fun bind(delegateActivity: ChooseCountryCodeActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below creates only CountryCodesPresenter
            // instances.
            delegateActivity.countryCodesPresenter = presenter as CountryCodesPresenter
        }
        /**
         * No activity data is passed to this presenter, unlike the SMS screen, which builds its
         * presenter through the activity.
         */
        override fun providePresenter(delegateActivity: ChooseCountryCodeActivity): MvpPresenter<*> = CountryCodesPresenter()
    }
}
