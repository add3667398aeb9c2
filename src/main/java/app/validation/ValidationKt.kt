package app.validation

/**
 * A maxRetries of -1 falls back to the default limit of 3.
 */
val RetryState.retryLimit: Int
    get() = if (maxRetries != -1) cn.d_2.e(maxRetries, 3) else 3
