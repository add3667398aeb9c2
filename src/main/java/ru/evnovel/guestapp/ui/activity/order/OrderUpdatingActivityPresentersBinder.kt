/*
 * Connects the activity's single presenter field to the MVP library. getPresenterFields returns
 * one PresenterField, which gets a presenter from the activity's provideCheckInPresenter and
 * assigns it to the activity's presenter field.
 */
package ru.evnovel.guestapp.ui.activity.order

import app.checkin.OrderUpdatingPresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class OrderUpdatingActivityPresentersBinder : PresenterBinder<OrderUpdatingActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<OrderUpdatingActivity>> =
        ArrayList<PresenterField<OrderUpdatingActivity>>(1).apply { add(presenterBinder()) }

    inner class presenterBinder : PresenterField<OrderUpdatingActivity>(
        "presenter", null, OrderUpdatingPresenter::class.java
    ) {

        override fun bind(target: OrderUpdatingActivity, presenter: MvpPresenter<*>) {
            // The cast throws if the library passes a presenter of another type.
            target.presenter = presenter as OrderUpdatingPresenter
        }

        override fun providePresenter(delegateTarget: OrderUpdatingActivity): MvpPresenter<*> {
            return delegateTarget.provideCheckInPresenter()
        }
    }
}
