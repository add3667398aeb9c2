package ordererror

/**
 * What a screen does when an order could not be loaded: show the message and close, show it and
 * stay, or show it with a retry (a timeout or no network).
 */
sealed class OrderRetrievingErrorAction {

    abstract val message: String

    data class ShowErrorAndClose(override val message: String) : OrderRetrievingErrorAction()

    data class ShowError(override val message: String) : OrderRetrievingErrorAction()

    data class ShowErrorWithRetry(override val message: String) : OrderRetrievingErrorAction()
}
