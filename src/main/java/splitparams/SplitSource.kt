package splitparams

/**
 * Where the split screen was opened from, sent with the selection-open analytics event: a split
 * that still needs the check-in to run, or an order that is already being split.
 */
enum class SplitSource {
    CHECK_IN,
    ACTIVE_ORDER
}
