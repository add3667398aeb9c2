/*
 * Connects OrderWaitingActivity's orderWaitingPresenter field to the MVP library. The one
 * PresenterField names that field and OrderWaitingPresenter. It creates the presenter through the
 * activity's provideOrderWaitingPresenter, so the Intent params reach the presenter, and it
 * injects the presenter back into the field.
 */
package ru.evnovel.guestapp.ui.activity.order

import app.checkin.OrderWaitingPresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

open class `OrderWaitingActivity$$PresentersBinder` : PresenterBinder<OrderWaitingActivity>() {

    open inner class orderWaitingPresenterBinder :
        PresenterField<OrderWaitingActivity>("orderWaitingPresenter", null, OrderWaitingPresenter::class.java) {

        override fun bind(target: OrderWaitingActivity, presenter: MvpPresenter<*>) {
            // The library passes a MvpPresenter<*>, so a presenter of any other type would fail
            // this cast.
            target.orderWaitingPresenter = presenter as OrderWaitingPresenter
        }

        override fun providePresenter(target: OrderWaitingActivity): MvpPresenter<*> {
            return target.provideOrderWaitingPresenter()
        }
    }

    /**
     * A new list holding the single field is returned on each call.
     */
    override fun getPresenterFields(): List<PresenterField<OrderWaitingActivity>> {
        return arrayListOf(
            orderWaitingPresenterBinder()
        )
    }
}
