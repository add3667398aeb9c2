package app.checkout

/**
 * Whether the order of the check is completed.
 */
enum class OrderCompletion {
    Completed,
    NotCompleted
}
