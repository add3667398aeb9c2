/*
 * Moxy binder for EnterCodeActivity's one presenter field, authSmsCheckPresenter. Unlike the
 * country code binder, it does not build the presenter itself but asks the activity's
 * providePresenter, so the presenter gets the phone number, deeplink and agreement flag from the
 * activity's intent.
 */
package ru.evnovel.guestapp.ui.activity.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import app.auth.presenter.CheckSmsPresenter

class EnterCodeActivityPresentersBinder : PresenterBinder<EnterCodeActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<EnterCodeActivity>> =
        mutableListOf<PresenterField<EnterCodeActivity>>().also {
            it.add(authSmsCheckPresenterBinder())
        }

    /**
     * The name string must equal the activity's property name, and the class must match that
     * property's type.
     */
    inner class authSmsCheckPresenterBinder : PresenterField<EnterCodeActivity>(
        "authSmsCheckPresenter",
        null,
        CheckSmsPresenter::class.java
    ) {
        /**
         * The cast holds because providePresenter returns a CheckSmsPresenter.
         */
        override fun bind(delegateActivity: EnterCodeActivity, presenter: MvpPresenter<*>) {
            delegateActivity.authSmsCheckPresenter = presenter as CheckSmsPresenter
        }
        override fun providePresenter(delegateActivity: EnterCodeActivity): MvpPresenter<*> =
            delegateActivity.providePresenter()
    }
}
