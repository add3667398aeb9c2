package app.paymentresult

import app.view2.CardLinkingView
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState

/**
 * Hint offered before paying: link a card now, skip it, or read how the card is kept safe. Each
 * choice goes back to the screen as one of the [CardLinkingView] exits.
 */
@InjectViewState
class LinkCardHintPresenter : BasePresenter<CardLinkingView>() {

    fun onLinkCardClicked() {
        viewState.closeWithLinkCardResult()
    }

    fun onSkipClicked() {
        viewState.closeWithSkipCardLinking()
    }

    fun onDescriptionClicked() {
        viewState.switchToCardLinkDescriptionScreen()
    }

    /**
     * Back neither links nor skips: the screen closes without a result.
     */
    fun onBackPressed() {
        viewState.close()
    }
}
