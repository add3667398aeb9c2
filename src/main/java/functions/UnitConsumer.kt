/*
 * An Rx Function that ignores its input and always returns Unit.
 */
package functions

import io.reactivex.functions.Function

object UnitConsumer : Function<Any, Unit> {
    override fun apply(o: Any) {}
}
