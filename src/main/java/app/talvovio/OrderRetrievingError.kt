package app.talvovio

/**
 * Why an order could not be loaded, with the text to show the user.
 */
sealed class OrderRetrievingError {
    abstract val message: String

    /** The server did not answer in time; loading again may help. */
    data class Timeout(override val message: String) : OrderRetrievingError()

    /** The order is closed. */
    data class Closed(override val message: String) : OrderRetrievingError()

    /** Any other failure. */
    data class Error(override val message: String) : OrderRetrievingError()
}
