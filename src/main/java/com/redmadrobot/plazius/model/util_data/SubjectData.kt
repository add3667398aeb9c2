/*
 * Holds exactly one of a value or a throwable, which the init checks enforce. Callers read it
 * through accessors that throw on the absent side, through orFall, which rethrows the error, or
 * through process, which calls one of two callbacks.
 */
package com.redmadrobot.plazius.model.util_data

data class SubjectData<T>(
    private val result: T? = null,
    private val exception: Throwable? = null
) {
    init {
        require(result != null || exception != null) { "both argument of SubjectData are null" }
        require(!(result != null && exception != null)) { "both argument of SubjectData are not null" }
    }

    fun getResult(): T = result!!

    val error: Throwable
        get() = exception!!

    val resultOrNull: T?
        get() = result

    fun hasError(): Boolean {
        return exception != null
    }

    val orFall: T
        get() = if (hasError()) throw error else getResult()

    fun process(success: (T) -> Unit, error: (Throwable) -> Unit) {
        if (this.hasError()) error.invoke(this.error)
        else success.invoke(getResult())
    }

    companion object {
        /**
         * A null value fails the first require, so of(null) throws IllegalArgumentException.
         */
        fun <T> of(value: T): SubjectData<T> {
            return SubjectData(value, null)
        }

        fun <T> error(exception: Throwable): SubjectData<T> {
            return SubjectData(null, exception)
        }
    }
}
