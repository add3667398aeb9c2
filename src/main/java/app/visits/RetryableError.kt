package app.visits

/**
 * Network failure while loading the active visit: the message is shown with a retry action.
 */
data class RetryableError(val message: String) : ErrorKind()
