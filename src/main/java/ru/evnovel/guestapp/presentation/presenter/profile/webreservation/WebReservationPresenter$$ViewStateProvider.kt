/*
 * Supplies the Moxy framework with a new WebReservationView$$State each time it asks for the view
 * state of WebReservationPresenter.
 */
package ru.evnovel.guestapp.presentation.presenter.profile.webreservation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.evnovel.guestapp.presentation.view.profile.webreservation.`WebReservationView$$State`

class `WebReservationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `WebReservationView$$State`()
}
