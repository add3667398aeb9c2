/*
 * Tells the Moxy MVP library how to fill ReferrerActivity's presenter field: a single
 * PresenterField asks the activity to create the presenter, and the library then assigns it back
 * to the activity's field.
 */
package ru.evnovel.guestapp.ui.activity.campaigns

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import app.referral.ReferrerPresenter

class `ReferrerActivity$$PresentersBinder` : PresenterBinder<ReferrerActivity>() {

    inner class presenterBinder : PresenterField<ReferrerActivity>(
        "presenter",
        null,
        ReferrerPresenter::class.java
    ) {
        override fun bind(target: ReferrerActivity, presenter: MvpPresenter<*>) {
            // The cast assumes the library passes back the presenter that providePresenter
            // created.
            target.presenter = presenter as ReferrerPresenter
        }

        override fun providePresenter(delegated: ReferrerActivity): MvpPresenter<*> {
            // Creation goes through the activity so the presenter is built from that activity's
            // intent parameters.
            return delegated.provideReferrerPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<ReferrerActivity>> {
        val presenters: MutableList<PresenterField<ReferrerActivity>> = ArrayList(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
