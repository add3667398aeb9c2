/*
 * Presenter that injects itself from the device component when constructed and asks its view to
 * initialize once, on first attach.
 */
package app.profile

import base.BasePresenter
import app.component.AppComponentHolder
import app.view.AboutView
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class InitPresenter : BasePresenter<AboutView>() {

    init {
        AppComponentHolder.instance
            .getDevice()
            .inject(this)
    }

    override fun onFirstViewAttach() {
        viewState.init()
    }

}
