package usecase

/**
 * The outcome of sending a feedback message.
 */
sealed class SendFeedbackAction {

    object Success : SendFeedbackAction()

    /** The server could not be reached. */
    object NetworkError : SendFeedbackAction()

    /** Any other failure. */
    data class Error(val cause: Throwable) : SendFeedbackAction()
}
