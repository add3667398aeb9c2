/*
 * Groups the table check-in duration metrics under DurationEvent but replaces the parent's
 * equality. Here every table check-in event equals every other one, whatever its metric name. The
 * hash is constant to match, so a hash-based collection holds at most one of them at a time. Only
 * the plain check-in event and its Error counterpart carry an organization id.
 */
package com.redmadrobot.plazius.model.analytics

sealed class TableCheckInDurationEvent(
    metricName: String,
    params: Map<String, String>? = null,
    throwable: Throwable? = null,
) : DurationEvent(metricName, params, throwable) {

    /**
     * Any two instances are equal, e.g. TableCheckInWithoutOrderEvent() equals
     * TableCheckInEvent("x"), although their metric names differ.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is TableCheckInDurationEvent -> true
            else -> false
        }
    }

    /**
     * Must stay constant for every instance because equals treats all instances as equal.
     */
    override fun hashCode(): Int {
        return 1757142195
    }

    companion object {
        private const val TIME_CHECK_IN_TO_ORDER = "timeCheckInToOrder"
        private const val TIME_CHECK_IN_TO_ORDER_WITHOUT = "timeCheckInToOrderWithoutOrder"
        private const val TIME_CHECK_IN_TO_ORDER_WITH = "timeCheckInToOrderWithOrder"
        private const val TIME_CHECK_IN_TO_ORDER_IN_PAYMENT = "timeCheckInToOrderInPayment"
    }

    /**
     * Adds the organization id parameter only when the id is non-null; otherwise params stays
     * null.
     */
    class TableCheckInEvent(organizationId: String?) : TableCheckInDurationEvent(
        TIME_CHECK_IN_TO_ORDER,
        params = organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    class TableCheckInWithoutOrderEvent : TableCheckInDurationEvent(
        TIME_CHECK_IN_TO_ORDER_WITHOUT,
    )

    class TableCheckInWithOrderEvent : TableCheckInDurationEvent(
        TIME_CHECK_IN_TO_ORDER_WITH,
    )

    class TableCheckInWithOrderInPaymentEvent : TableCheckInDurationEvent(
        TIME_CHECK_IN_TO_ORDER_IN_PAYMENT,
    )

    /**
     * Shares TIME_CHECK_IN_TO_ORDER with TableCheckInEvent and adds the throwable.
     */
    class TableCheckInEventError(
        organizationId: String?,
        throwable: Throwable,
    ) : TableCheckInDurationEvent(
        TIME_CHECK_IN_TO_ORDER,
        params = organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable = throwable,
    )

}
