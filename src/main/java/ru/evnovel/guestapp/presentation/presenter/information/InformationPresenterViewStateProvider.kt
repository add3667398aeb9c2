/*
 * Gives Moxy the view state for InformationPresenter. Each getViewState call creates a new
 * InformationViewState.
 */
package ru.evnovel.guestapp.presentation.presenter.information

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import gd.InformationViewState

class `InformationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        InformationViewState()
}
