/*
 * Provides a new AuthorizationViewState to act as the view state of the phone-entry presenter.
 */
package ru.evnovel.guestapp.presentation.presenter.auth

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import view.AuthorizationViewState

open class `EnterPhonePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AuthorizationViewState()
}
