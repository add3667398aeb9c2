package app.checkout

import referral.ReferrerParams

/**
 * One step the payment result screen takes after the guest closes the order with feedback: a
 * toast, the Play Store rate dialog, an error message or one of the [CloseAction]s.
 */
sealed class CloseOrderWithFeedBackAction {

    /** Tells the guest that the feedback has been sent. */
    object ShowFeedbackSentToast : CloseOrderWithFeedBackAction()

    /** Asks the guest to rate the app in the Play Store before closing. */
    object CloseOrderAction : CloseOrderWithFeedBackAction()

    /** Shows [message]; a null message is allowed. */
    data class ShowErrorMessage(val message: String?) : CloseOrderWithFeedBackAction()
}

/**
 * How the payment result screen is left: through the referrer screen or straight back.
 */
sealed class CloseAction : CloseOrderWithFeedBackAction() {

    /** Closes the screen and opens the referrer screen with [params]. */
    data class ShowReferrerScreen(val params: ReferrerParams) : CloseAction()

    /** Closes the screen; [result] is passed on to the view's close. */
    data class CloseWithoutReferral(val result: Boolean) : CloseAction()
}

/**
 * The presenter's name for [CloseOrderWithFeedBackAction].
 */
typealias CheckoutItem = CloseOrderWithFeedBackAction
