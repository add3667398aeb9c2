package app.paymentresult

import app.view2.CloseableView
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState

/**
 * Hint about paying with Spasibo bonuses. Both the action button and back only dismiss it; the
 * order flow marks the hint as shown before it opens the screen.
 */
@InjectViewState
class SpasiboHintPresenter : BasePresenter<CloseableView>() {

    fun onActionClicked() {
        viewState.close()
    }

    fun onBackPressed() {
        viewState.close()
    }
}
