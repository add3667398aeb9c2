/*
 * Defines duration metrics for the promo code check-in flow, with separate names for check-in
 * alone, check-in to cheque and check-in to split. Each subclass forwards its name, params and
 * throwable to DurationEvent, and equality treats every instance alike.
 */
package com.redmadrobot.plazius.model.analytics

sealed class TalvoVioDurationEvent(
    name: String,
    params: Map<String, String>? = null,
    throwable: Throwable? = null
) : DurationEvent(
    metricName = name,
    params = params,
    throwable = throwable
) {

    class TalvoVioCheckInEvent : TalvoVioDurationEvent(name = TIME_CHEQUE_CODE_CHECK_IN)
    /**
     * This event requires an organizationId, so its params are always a one-entry map.
     */
    class TalvoVioCheckInToChequeEvent(organizationId: String) : TalvoVioDurationEvent(
        name = TIME_CHEQUE_CODE_CHECK_IN_TO_CHEQUE, params = mapOf("organizationId" to organizationId)
    )
    class TalvoVioCheckInToSplitEvent(organizationId: String) : TalvoVioDurationEvent(
        name = TIME_CHEQUE_CODE_CHECK_IN_TO_SPLIT, params = mapOf("organizationId" to organizationId)
    )
    /**
     * Reports under the check-in-to-cheque name; params are null when organizationId is null.
     */
    class TalvoVioCheckInEventError(organizationId: String?, throwable: Throwable) : TalvoVioDurationEvent(
        name = TIME_CHEQUE_CODE_CHECK_IN_TO_CHEQUE,
        throwable = throwable,
        params = organizationId?.let { mapOf("organizationId" to it) },
    )

    /**
     * Every instance equals every other, whatever its subclass or params.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TalvoVioDurationEvent) return false
        return true
    }
    
    /**
     * The constant hash matches the all-equal rule in equals.
     */
    override fun hashCode(): Int = 1230830383

    companion object {
        private const val TIME_CHEQUE_CODE_CHECK_IN = "timePromocode"
        private const val TIME_CHEQUE_CODE_CHECK_IN_TO_CHEQUE = "timePromocodeToCheque"
        private const val TIME_CHEQUE_CODE_CHECK_IN_TO_SPLIT = "timePromocodeToSplit"
    }
}
