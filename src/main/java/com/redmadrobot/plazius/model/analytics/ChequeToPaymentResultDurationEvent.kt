/*
 * Defines duration metrics from cheque to TYP, one subclass per metric name, split into general,
 * card, Google Pay, preorder and error cases. Each subclass only forwards its name, optional
 * params and throwable to DurationEvent. Equality ignores all of these.
 */
package com.redmadrobot.plazius.model.analytics

sealed class ChequeToPaymentResultDurationEvent(
    name: String,
    params: Map<String, String>? = null,
    throwable: Throwable? = null
) : DurationEvent(
    metricName = name,
    params = params,
    throwable = throwable
) {

    /**
     * A null organizationId leaves params null rather than empty, while "42" gives
     * {organizationId=42}.
     */
    class ChequeToPaymentResultEvent(organizationId: String? = null) : ChequeToPaymentResultDurationEvent(
        name = TIME_CHEQUE_TO_TYP,
        params = organizationId?.let { mapOf("organizationId" to it) },
    )

    class RegularChequeToPaymentResultEvent : ChequeToPaymentResultDurationEvent(name = TIME_CHEQUE_TO_TYP_BY_CARD)
    class RegularGPayChequeToPaymentResultEvent : ChequeToPaymentResultDurationEvent(name = TIME_CHEQUE_TO_TYP_BY_GPAY)
    class PreorderByCardChequeToPaymentResultEvent : ChequeToPaymentResultDurationEvent(
        name = TIME_PREORDER_CHEQUE_TO_TYP_BY_CARD
    )

    class PreorderByGPayChequeToPaymentResultEvent : ChequeToPaymentResultDurationEvent(
        name = TIME_PREORDER_CHEQUE_TO_TYP_BY_GPAY
    )

    /**
     * Uses the same metric name as ChequeToPaymentResultEvent and adds the throwable;
     * organizationId may be null.
     */
    class ChequeToPaymentResultEventError(organizationId: String?, throwable: Throwable) : ChequeToPaymentResultDurationEvent(
        name = TIME_CHEQUE_TO_TYP,
        throwable = throwable,
        params = organizationId?.let { mapOf("organizationId" to it) },
    )

    /**
     * Any two instances of this hierarchy compare equal, whatever their subclass, name or params,
     * so a card event equals a Google Pay event.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChequeToPaymentResultDurationEvent) return false
        return true
    }
    
    /**
     * The fixed value keeps hashCode consistent with equals, so in a hash set all these events
     * share one entry.
     */
    override fun hashCode(): Int = 1606365026

    companion object {
        private const val TIME_CHEQUE_TO_TYP = "timeChequeToTYP"
        private const val TIME_CHEQUE_TO_TYP_BY_CARD = "timeChequeToTYPByCard"
        private const val TIME_CHEQUE_TO_TYP_BY_GPAY = "timeChequeToTYPByGooglePay"
        private const val TIME_PREORDER_CHEQUE_TO_TYP_BY_CARD = "timePreorderChequeToTYPByCard"
        private const val TIME_PREORDER_CHEQUE_TO_TYP_BY_GPAY = "timePreorderChequeToTYPByGooglePay"
    }
}
