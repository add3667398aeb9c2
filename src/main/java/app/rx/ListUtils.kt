package app.rx

import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode

/**
 * Small helpers for building the lists of screen states.
 */
object ListUtils {

    /** A place is nearby when its distance is known; callers pass null for a distance too large. */
    fun isNearby(distance: Double?): Boolean = distance != null

    /** A list of exactly one [item]. */
    fun <T> singleton(item: T): List<T> = listOf(item)

    /** Whether no payment type is chosen: there is none, or it is one the app does not know. */
    fun isNone(type: PaymentTypeCode?): Boolean = type == null || type == PaymentTypeCode.UNKNOWN
}

/** This list with [item] added at the end when [condition] holds, else this list. */
fun <T> List<T>.plusIf(item: T, condition: () -> Boolean): List<T> =
    if (condition()) this + item else this
