/*
 * Moxy binder for PlaceRankActivity that exposes its single presenter field. Assignment and
 * creation of the presenter are handed back to the activity.
 */
package ru.evnovel.guestapp.ui.activity.places.ranks

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import ranks.PlaceRankPresenter
import java.util.ArrayList

open class PlaceRankActivityPresentersBinder : PresenterBinder<PlaceRankActivity>() {
    /**
     * @return массив адаптеров для PresenterField'ов, объявленных в этом Activity
     */
    override fun getPresenterFields(): List<PresenterField<PlaceRankActivity>> {
        // Sized for the one presenter field.
        var list: MutableList<PresenterField<PlaceRankActivity>> = ArrayList(1)
        list.add(placeRankPresenterBinder())
        return list
    }

    /**
     * Describes the placeRankPresenter field, with a null tag and the PlaceRankPresenter class.
     */
    open inner class placeRankPresenterBinder : PresenterField<PlaceRankActivity>("placeRankPresenter", null, PlaceRankPresenter::class.java) {
        override fun bind(target: PlaceRankActivity, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy hands over a presenter of another class.
            target.placeRankPresenter = presenter as PlaceRankPresenter
        }

        override fun providePresenter(delegated: PlaceRankActivity): MvpPresenter<*> {
            // Creation goes through the activity, which builds the presenter from its intent
            // extra.
            return delegated.providePresenter()
        }
    }
}
