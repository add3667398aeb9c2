/*
 * Presenter that passes its deep link, which may be null, to the view once on first attach.
 */
package app.deeplink

import base.BasePresenter
import app.views.DeepLinkView
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.DeepLink

@InjectViewState
class DeepLinkPresenter(private val deepLink: DeepLink?): BasePresenter<DeepLinkView>() {

    override fun onFirstViewAttach() {
        viewState.openDeepLink(deepLink)
    }
}
