/*
 * Turns a clicked link string into a `Uri` and asks the view to open it; the presenter holds no
 * state of its own.
 */
package ru.evnovel.guestapp.presentation.presenter.start

import android.net.Uri
import base.BasePresenter
import ru.evnovel.guestapp.presentation.view.start.AppDeprecatedView
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class AppDeprecatedPresenter : BasePresenter<AppDeprecatedView>() {

    fun onLinkClicked(url: String) {
        viewState.openUrl(Uri.parse(url))
    }
}
