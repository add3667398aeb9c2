/*
 * Connects CheckInByCodeActivity's presenter field to the MVP library. The one PresenterField
 * names that field and CheckInByCodePresenter. It builds the presenter with its no-argument
 * constructor, so nothing from the activity or its Intent is passed in.
 */
package ru.evnovel.guestapp.ui.activity.pay

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import rpk.CheckInByCodePresenter

open class `CheckInByCodeActivity$$PresentersBinder` : PresenterBinder<CheckInByCodeActivity>() {

    open inner class presenterBinder :
        PresenterField<CheckInByCodeActivity>("presenter", null, CheckInByCodePresenter::class.java) {

        override fun bind(target: CheckInByCodeActivity, presenter: MvpPresenter<*>) {
            // The cast fails if the library supplies a presenter of another type.
            target.presenter = presenter as CheckInByCodePresenter
        }

        override fun providePresenter(target: CheckInByCodeActivity): MvpPresenter<*> {
            return CheckInByCodePresenter()
        }
    }

    /**
     * Returns a fresh list holding the single binder on every call.
     */
    override fun getPresenterFields(): List<PresenterField<CheckInByCodeActivity>> {
        return arrayListOf(
            presenterBinder()
        )
    }
}
