/*
 * Creates a new EnterNameView state object each time the view state for EnterNamePresenter is
 * requested.
 */
package ru.evnovel.guestapp.presentation.presenter.auth

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.evnovel.guestapp.presentation.view.auth.`EnterNameView$$State`

class `EnterNamePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `EnterNameView$$State`()

}
