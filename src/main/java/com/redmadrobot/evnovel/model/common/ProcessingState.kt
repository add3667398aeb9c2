/*
 * Holds an operation's processing flag, error and optional result.
 */
package com.redmadrobot.evnovel.model.common

data class ProcessingState<Result> (
    val isProcessing: Boolean = false,
    val error     : Throwable? = null         ,
    val result    : Result?    = null
) {
    /**
     * Keeps the flag and error; convert runs only on a non-null result, else the new result stays
     * null.
     */
    fun <R> convertToState(convert: (Result) -> R) = ProcessingState(
        isProcessing,
        error,
        result?.let(convert)
    )

    companion object {
        inline fun <T> default(): ProcessingState<T> = ProcessingState()
    }
}
