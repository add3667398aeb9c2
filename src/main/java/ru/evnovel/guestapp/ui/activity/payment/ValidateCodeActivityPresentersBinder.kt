/*
 * Tells the MVP library about the activity's single injected presenter field. The library uses the
 * presenterBinder entry to create the presenter through the activity's providePresenter and to
 * assign it to the `presenter` field.
 */
package ru.evnovel.guestapp.ui.activity.payment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import app.paymentresult.ValidateCodePresenter

class ValidateCodeActivityPresentersBinder : PresenterBinder<ValidateCodeActivity>() {
    override fun getPresenterFields(): List<PresenterField<ValidateCodeActivity>> {
        val result = ArrayList<PresenterField<ValidateCodeActivity>>(1)
        result.add(presenterBinder())
        return result
    }

    inner class presenterBinder : PresenterField<ValidateCodeActivity>("presenter", null, ValidateCodePresenter::class.java) {
        override fun bind(target: ValidateCodeActivity?, presenter: MvpPresenter<*>?) {
            // The target must be non-null and the presenter must be a ValidateCodePresenter,
            // otherwise `!!` or the cast throws.
            target!!.presenter = presenter as ValidateCodePresenter
        }

        override fun providePresenter(delegated: ValidateCodeActivity?): MvpPresenter<*> {
            // Creation is delegated to the activity, so the params from its intent reach the
            // presenter.
            return delegated!!.providePresenter()
        }
    }
}
