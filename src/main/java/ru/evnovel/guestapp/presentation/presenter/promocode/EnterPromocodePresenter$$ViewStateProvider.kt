/*
 * Hands the Moxy framework a new EnterPromocodeView$$State whenever it requests the view state for
 * EnterPromocodePresenter.
 */
package ru.evnovel.guestapp.presentation.presenter.promocode

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.evnovel.guestapp.presentation.view.promocode.`EnterPromocodeView$$State`

class `EnterPromocodePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `EnterPromocodeView$$State`()
}
