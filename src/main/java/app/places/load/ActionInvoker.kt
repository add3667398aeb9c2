package app.places.load

/**
 * Invoker of an action.
 */
internal class ActionInvoker(private val action: () -> Unit) : () -> Unit {
    /**
     * Runs the wrapped function on every call, with nothing cached.
     */
    override fun invoke() = action()
}
