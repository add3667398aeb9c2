package ordererror

/**
 * What a screen does with an order that could not be loaded: each action carries the text to show.
 */
sealed class OrderRetrievingErrorAction {
    abstract val message: String

    /** The order cannot be had any more: show the message and leave the screen. */
    data class ShowErrorAndClose(override val message: String) : OrderRetrievingErrorAction()

    /** Show the message and stay on the screen. */
    data class ShowError(override val message: String) : OrderRetrievingErrorAction()

    /** The server did not answer in time: show the message with a retry. */
    data class ShowErrorWithRetry(override val message: String) : OrderRetrievingErrorAction()
}
