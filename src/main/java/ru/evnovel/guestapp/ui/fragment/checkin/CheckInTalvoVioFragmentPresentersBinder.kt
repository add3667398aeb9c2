/*
 * Lets the MVP framework find the fragment's single presenter field. It reports one PresenterField
 * named "presenter" for TalvoVioInputPresenter, creates the presenter through the fragment's
 * @ProvidePresenter method, and writes it back into the field.
 */
package ru.evnovel.guestapp.ui.fragment.checkin

import app.checkin.TalvoVioInputPresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

// The class name follows the binder naming convention expected by the MVP framework.
class `CheckInTalvoVioFragment$$PresentersBinder` : PresenterBinder<CheckInTalvoVioFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<CheckInTalvoVioFragment>> {
        val presenters = ArrayList<PresenterField<CheckInTalvoVioFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<CheckInTalvoVioFragment>("presenter", null, TalvoVioInputPresenter::class.java) {
        override fun providePresenter(instance: CheckInTalvoVioFragment): MvpPresenter<*> = instance.providePresenter()

        override fun bind(view: CheckInTalvoVioFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter always returns TalvoVioInputPresenter.
            view.presenter = presenter as TalvoVioInputPresenter
        }
    }
}
