/*
 * Gives Moxy the view state for `SignAgreementsPresenter`. Each call returns a new
 * `SignAgreementsView$$State`, which records view commands so they can be replayed to views that
 * attach again.
 */
package ru.evnovel.guestapp.presentation.presenter.start

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.evnovel.guestapp.presentation.view.start.`SignAgreementsView$$State`

class `SignAgreementsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SignAgreementsView$$State`()
}
