/*
 * Gives the MVP framework the WebOrderView$$State instance, which receives the presenter's
 * viewState commands for WebOrderView.
 */
package ru.evnovel.guestapp.presentation.presenter.weborder

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import ru.evnovel.guestapp.presentation.view.weborder.`WebOrderView$$State`

open class `WebOrderPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `WebOrderView$$State`()
}
