/*
 * Moxy asks this provider for the view state of ActiveSearchPresenter. It returns a fresh
 * ActiveSearchView$$State, which records commands sent to the view.
 */
package ru.evnovel.guestapp.presentation.presenter.active_search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

import ru.evnovel.guestapp.presentation.view.active_search.`ActiveSearchView$$State`

open class `ActiveSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ActiveSearchView$$State`()
}
