package app.visits

/**
 * Failure whose readable message is shown to the user as is, e.g. when the place of the active
 * visit cannot be loaded.
 */
data class ErrorWithMessage(val message: String) : ErrorKind()
