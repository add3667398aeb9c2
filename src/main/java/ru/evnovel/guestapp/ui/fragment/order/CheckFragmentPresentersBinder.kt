/*
 * Connects CheckFragment's localOrderPresenter field to the presenter framework.
 * getPresenterFields returns a single field descriptor, whose providePresenter builds the
 * presenter through provideCheckPresenter and whose bind writes it into the field.
 */
package ru.evnovel.guestapp.ui.fragment.order

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import presenter.CheckPresenter

import java.util.ArrayList

class `CheckFragment$$PresentersBinder` : PresenterBinder<CheckFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CheckFragment>> {
        return ArrayList<PresenterField<CheckFragment>>(1).apply {
            add(localOrderPresenterBinder())
        }
    }

    inner class localOrderPresenterBinder : PresenterField<CheckFragment>(
        "localOrderPresenter",
        null,
        CheckPresenter::class.java
    ) {

        override fun bind(target: CheckFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter handed in is not a
            // CheckPresenter.
            target.localOrderPresenter = presenter as CheckPresenter
        }

        override fun providePresenter(target: CheckFragment): MvpPresenter<*> {
            return target.provideCheckPresenter()
        }
    }
}
