package app.validation

/** How often a request may be repeated; -1 means the default limit. */
data class RetryState(val maxRetries: Int)
