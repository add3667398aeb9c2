/*
 * Keeps a three-state rating and a map of on/off feedback factors, and pushes the new state to the
 * view after every change. Choosing the side that is already selected sets the rating back to
 * NEUTRAL. Toggling a factor flips its flag and sends the whole map to the view again.
 */
package app.paymentresult

import base.BasePresenter
import app.checkout.DialogButton
import app.checkout.FeedbackTag
import app.view2.OrderStatusView
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class FeedbackPresenter: BasePresenter<OrderStatusView>() {

    private var rating = DialogButton.NEUTRAL
    private val factorRatings = mutableMapOf(
        FeedbackTag.MUSIC to false,
        FeedbackTag.FOOD to false,
        FeedbackTag.SERVICE to false,
        FeedbackTag.INTERIOR to false,
        FeedbackTag.AMBIANCE to false,
        FeedbackTag.WAITING_TIME to false,
        FeedbackTag.CLEANNESS to false,
        FeedbackTag.BAR to false
    )

    fun selectNegative() {
        rating = if (rating != DialogButton.NEGATIVE) DialogButton.NEGATIVE else DialogButton.NEUTRAL
        viewState.showOrderStatus(rating)
    }

    fun selectPositive() {
        rating = if (rating != DialogButton.POSITIVE) DialogButton.POSITIVE else DialogButton.NEUTRAL
        viewState.showOrderStatus(rating)
    }

    /**
     * A tag that is not one of the eight preset keys gives null here and is ignored, so the view
     * is not updated.
     */
    fun toggleFactor(factor: FeedbackTag) {
        val permitted = factorRatings[factor]
        if (permitted != null) {
            factorRatings[factor] = !permitted
            viewState.showPermissions(factorRatings)
        }
    }
}
