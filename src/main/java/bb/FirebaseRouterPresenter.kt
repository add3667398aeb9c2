package bb

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import lc.FirebaseRouterView

/**
 * Presenter of the dynamic-link trampoline: once the screen is shown it has the screen resolve its
 * link, then opens what the link points at.
 */
@InjectViewState
class FirebaseRouterPresenter : BasePresenter<FirebaseRouterView>() {

    override fun onFirstViewAttach() {
        viewState.getDeepLink { link -> viewState.openDeepLink(link) }
    }
}
