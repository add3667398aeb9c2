/*
 * Tells Moxy how to fill FeedBackActivity's @InjectPresenter field. getPresenterFields returns a
 * single field descriptor. Its providePresenter creates a new FeedbackPresenter, and its bind
 * casts the presenter Moxy supplies and stores it in target.presenter.
 */
package ru.evnovel.guestapp.ui.activity.feedback

import app.feature.feedback.FeedbackPresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import java.util.ArrayList

class `FeedBackActivity$$PresentersBinder` : PresenterBinder<FeedBackActivity>() {
    inner class presenterBinder : PresenterField<FeedBackActivity>("presenter", null, FeedbackPresenter::class.java) {

        override fun bind(target: FeedBackActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of any other type.
            target.presenter = presenter as FeedbackPresenter
        }

        override fun providePresenter(delegateTag: FeedBackActivity) =  FeedbackPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<FeedBackActivity>> {
        return ArrayList<PresenterField<FeedBackActivity>>(1).apply {
            add(presenterBinder())
        }
    }

}
