package ru.evnovel.guestapp.ui.fragment.checkin

import app.checkin.TalvoVioInputPresenter
import com.arellomobile.mvp.MvpPresenter as g_2
import com.arellomobile.mvp.PresenterBinder as j_2
import com.arellomobile.mvp.presenter.PresenterField as a_2

// The class name follows the binder naming convention expected by the MVP framework.
class `CheckInTalvoVioFragment$$PresentersBinder` : j_2<CheckInTalvoVioFragment>() {
    override fun getPresenterFields(): MutableList<a_2<CheckInTalvoVioFragment>> {
        // Sized for the single presenter field this fragment has.
        val presenters = ArrayList<a_2<CheckInTalvoVioFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * "presenter" names the fragment's presenter field. bind assigns the created instance to that
     * lateinit field.
     */
    inner class presenterBinder : a_2<CheckInTalvoVioFragment>("presenter", null, TalvoVioInputPresenter::class.java) {
        override fun providePresenter(instance: CheckInTalvoVioFragment): g_2<*> = instance.providePresenter()

        override fun bind(view: CheckInTalvoVioFragment, presenter: g_2<*>) {
            view.presenter = presenter as TalvoVioInputPresenter
        }
    }
}
