/*
 * Wires the activity's presenter field into Moxy. It reports a single PresenterField, which names
 * the "presenter" property, has a null tag and gives the presenter class. Moxy creates the
 * instance through providePresenter, which delegates to the activity's own factory. It then stores
 * that instance through bind.
 */
package ru.evnovel.guestapp.ui.activity.places.ranks

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import ranks.RanksAboutPresenter

import java.util.ArrayList

class RanksAboutActivityPresentersBinder : PresenterBinder<RanksAboutActivity>() {
    override fun getPresenterFields(): List<PresenterField<RanksAboutActivity>> {
        val presenterFields = ArrayList<PresenterField<RanksAboutActivity>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<RanksAboutActivity>("presenter", null, RanksAboutPresenter::class.java) {

        override fun bind(target: RanksAboutActivity, presenter: MvpPresenter<*>) {
            // The cast holds for instances made by providePresenter, which returns a
            // RanksAboutPresenter.
            target.presenter = presenter as RanksAboutPresenter
        }

        override fun providePresenter(delegated: RanksAboutActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

}
