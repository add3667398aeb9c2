/*
 * Gives the MVP library a new StartViewState that records commands for StartPresenter's view.
 */
package ru.evnovel.guestapp.ui.features.start

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import startview.StartViewState

open class `StartPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = StartViewState()
}
