/*
 * Lets the MVP library attach a PaymentResultPresenter to PaymentResultActivity.
 * getPresenterFields returns a single field entry. The library uses that entry to create the
 * presenter through the activity's provider method and then writes it into the activity's
 * presenter property.
 */
package ru.evnovel.guestapp.ui.activity.payment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import app.paymentresult.PaymentResultPresenter

class PaymentResultActivityPresentersBinder : PresenterBinder<PaymentResultActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<PaymentResultActivity>> {
        return mutableListOf<PresenterField<PaymentResultActivity>>().apply { add(presenterBinder()) }
    }

    inner class presenterBinder(
    ) : PresenterField<PaymentResultActivity>(
        "presenter",
        null,
        PaymentResultPresenter::class.java
    ) {
        override fun bind(target: PaymentResultActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any presenter type other than
            // PaymentResultPresenter is passed in.
            target.presenter = presenter as PaymentResultPresenter
        }
        override fun providePresenter(delegateProvider: PaymentResultActivity): MvpPresenter<*> {
            return delegateProvider.providePaymentResultPresenter()
        }
    }

}
