package strategy

/** How one exception is recorded as suppressed by another (see Throwable.addSuppressed). */
interface SuppressionStrategy {

    /** Records [exception] as suppressed by [cause]. */
    fun suppress(cause: Throwable, exception: Throwable)
}

/** Records suppressed exceptions with the platform's own Throwable.addSuppressed. */
class DefaultSuppressionStrategy : SuppressionStrategy {

    override fun suppress(cause: Throwable, exception: Throwable) {
        if (cause !== exception) cause.addSuppressed(exception)
    }
}
