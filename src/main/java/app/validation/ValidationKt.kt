package app.validation

/**
 * A maxRetries of -1 falls back to the default limit of 3.
 */
val RetryState.retryLimit: Int
    // cn.d_2.e taken as coerceAtMost: 3 is the limit (or coerceAtLeast, cannot be settled)
    get() = if (maxRetries != -1) maxRetries.coerceAtMost(3) else 3
