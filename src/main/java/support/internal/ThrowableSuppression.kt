/*
 * Attaches one throwable to another as suppressed through a reflectively found Throwable method
 * and supplies a default suppression strategy; both methods are open for subclasses to replace.
 */
package support.internal

import collections.singleItemOrNull
import java.lang.reflect.Method
import strategy.DefaultSuppressionStrategy
import strategy.SuppressionStrategy

open class ThrowableSuppression {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found the ?. call skips invoke, so nothing is attached.
        ReflectiveMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): SuppressionStrategy {
        return DefaultSuppressionStrategy()
    }

    // Throwable methods resolved by reflection; null where the platform lacks them
    private object ReflectiveMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            // Public Throwable methods, looked up once when the object is first accessed.
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.singleItemOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
