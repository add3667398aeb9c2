package app.deeplink

import base.BasePresenter
import app.views.DeepLinkView
import com.redmadrobot.plazius.model.app.DeepLink

class DeepLinkPresenter(private val deepLink: DeepLink?): BasePresenter<DeepLinkView>() {

    /**
     * Forwards the deep link to the view on first attach, even when it is null.
     */
    override fun onFirstViewAttach() {
        viewState.openDeepLink(deepLink)
    }
}
