/*
 * Defines the duration metrics as a sealed family of events, each one a fixed metric name plus an
 * optional parameter map and an optional throwable. Most metrics come as a pair: a success class
 * and an Error class, built from the same private name constant. The Error class also carries the
 * throwable. Equality and hashing look only at the metric name, so a success event and its
 * matching error event compare equal, and two separate instances of one class do too.
 * Order-related events add an organization id parameter, but only when the id they are given is
 * non-null.
 */
package com.redmadrobot.plazius.model.analytics

/**
 * params stays null unless an organization id was supplied, and throwable is set only by the Error
 * subclasses, so a non-null throwable marks a failed measurement.
 */
sealed class DurationEvent(
    val metricName: String,
    val params: Map<String, String>? = null,
    val throwable: Throwable? = null,
) {
    /**
     * Equality compares metricName alone and ignores params, throwable and the concrete class,
     * e.g. AuthEvent() equals AuthEventError(e) because both use
     * TIME_PHONE_ENTER_TO_USER_REGISTER.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            is DurationEvent -> metricName == other.metricName
            else -> false
        }
    }

    /**
     * Hashes the same single field that equals compares, so equal events always land in the same
     * hash bucket.
     */
    override fun hashCode(): Int = metricName.hashCode()

    /**
     * Only the metric name is printed; params and any throwable are left out of the text.
     */
    override fun toString(): String = "Event: $metricName"

    companion object {
        /**
         * Internal rather than private so TableCheckInDurationEvent in the same module can build
         * the same parameter key.
         */
        internal const val PARAM_ORGANIZATION_ID = "organizationId"

        /**
         * Each constant is the metric name sent for a pair of events; two classes built from one
         * constant are equal under equals.
         */
        private const val TIME_PHONE_ENTER_TO_USER_REGISTER = "timePhoneEnteredToUserRegistered"
        private const val TIME_EMPTY_ORDER_TO_ORDER = "timeEmptyOrderToOrder"
        private const val TIME_PREORDER_TO_MENU = "timePreorderTappedToPreorderMenu"
        private const val TIME_PREORDER_TO_CHEQUE = "timePreorderGoToPayTappedToCheque"
        private const val TIME_USER_CLICK_TO_INVITE_FRIEND_TO_SPLIT = "timeUserInviteFriendToSplit"
        private const val TIME_ORDER_TO_CHEQUE = "timeOrderToCheque"
        private const val TIME_SUB_ORDER_TO_CHEQUE = "timeOrderToChequeSplit"
        private const val TIME_SMS_ENTERED_TO_MAP_LOADED = "timeSMSEnteredToMapLoaded"
        private const val TIME_START_TO_MAP_RENDER = "timeStartToMapRendered"
        private const val TIME_CARD_ENTERED_TO_CARD_ATTACHED = "timeCardEnteredToCardAttached"
        private const val TIME_TIPS_TO_TYP = "timeTipsToTYPByCard"
        private const val TIME_TIPS_TO_TYP_BY_GPAY = "timeTipsToTYPByGooglePay"
    }

    //region Auth
    class AuthEvent : DurationEvent(
        TIME_PHONE_ENTER_TO_USER_REGISTER,
    )

    /**
     * Same metric name as AuthEvent, so it matches that event under equals and differs only by the
     * throwable it carries.
     */
    class AuthEventError(throwable: Throwable) : DurationEvent(
        TIME_PHONE_ENTER_TO_USER_REGISTER,
        throwable = throwable,
    )
    //endregion

    //region Sms to Map render
    class SmsToMapRenderEvent : DurationEvent(
        TIME_SMS_ENTERED_TO_MAP_LOADED,
    )

    class SmsToMapRenderEventError(throwable: Throwable) : DurationEvent(
        TIME_SMS_ENTERED_TO_MAP_LOADED,
        throwable = throwable,
    )
    //endregion

    //region Map render
    class MapRenderEvent : DurationEvent(
        TIME_START_TO_MAP_RENDER,
    )

    class MapRenderEventError(throwable: Throwable) : DurationEvent(
        TIME_START_TO_MAP_RENDER,
        throwable = throwable,
    )
    //endregion

    //region Attach card
    class CardAttachEvent : DurationEvent(
        TIME_CARD_ENTERED_TO_CARD_ATTACHED,
    )

    class CardAttachEventError(throwable: Throwable) : DurationEvent(
        TIME_CARD_ENTERED_TO_CARD_ATTACHED,
        throwable = throwable,
    )
    //endregion

    //region Order
    class EmptyOrderToOrderEvent(organizationId: String? = null) : DurationEvent(
        TIME_EMPTY_ORDER_TO_ORDER,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    /**
     * Unlike the later Error classes, this one takes organizationId before throwable, so
     * positional callers must follow this order.
     */
    class EmptyOrderToOrderEventError(
        organizationId: String?,
        throwable: Throwable,
    ) : DurationEvent(
        TIME_EMPTY_ORDER_TO_ORDER,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable = throwable,
    )
    //endregion

    //region Go to Menu
    class PreorderToMenuEvent(organizationId: String? = null) : DurationEvent(
        TIME_PREORDER_TO_MENU,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    /**
     * Takes throwable first and passes it positionally as the parent's third argument; a null
     * organizationId leaves params null.
     */
    class PreorderToMenuEventError(
        throwable: Throwable,
        organizationId: String?,
    ) : DurationEvent(
        TIME_PREORDER_TO_MENU,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable,
    )
    //endregion

    //region Go to Cheque
    class PreorderToChequeEvent(organizationId: String? = null) : DurationEvent(
        TIME_PREORDER_TO_CHEQUE,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    class PreorderToChequeEventError(
        throwable: Throwable,
        organizationId: String?,
    ) : DurationEvent(
        TIME_PREORDER_TO_CHEQUE,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable,
    )
    //endregion

    //region Invite friend to split
    class InviteFriendToSplitEvent(organizationId: String? = null) : DurationEvent(
        TIME_USER_CLICK_TO_INVITE_FRIEND_TO_SPLIT,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    class InviteFriendToSplitEventError(
        throwable: Throwable,
        organizationId: String?,
    ) : DurationEvent(
        TIME_USER_CLICK_TO_INVITE_FRIEND_TO_SPLIT,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable,
    )
    //endregion

    //region Go to Full Cheque
    class OrderToChequeEvent(organizationId: String? = null) : DurationEvent(
        TIME_ORDER_TO_CHEQUE,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    class OrderToChequeEventError(
        throwable: Throwable,
        organizationId: String?,
    ) : DurationEvent(
        TIME_ORDER_TO_CHEQUE,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable,
    )
    //endregion

    //region Go to Split Cheque
    class SubOrderToChequeEvent(organizationId: String? = null) : DurationEvent(
        TIME_SUB_ORDER_TO_CHEQUE,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    class SubOrderToChequeEventError(
        throwable: Throwable,
        organizationId: String?,
    ) : DurationEvent(
        TIME_SUB_ORDER_TO_CHEQUE,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable,
    )
    //endregion

    //region Pay tips
    class TipsByCardToPaymentResultEvent(organizationId: String? = null) : DurationEvent(
        TIME_TIPS_TO_TYP,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    /**
     * Uses its own metric name, so it never equals the card variant even for the same
     * organization.
     */
    class TipsByGPayToPaymentResultEvent(organizationId: String? = null) : DurationEvent(
        TIME_TIPS_TO_TYP_BY_GPAY,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
    )

    /**
     * Pairs with TipsByCardToPaymentResultEvent through TIME_TIPS_TO_TYP.
     */
    class TipsByCardToPaymentResultEventError(
        throwable: Throwable,
        organizationId: String?,
    ) : DurationEvent(
        TIME_TIPS_TO_TYP,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable,
    )

    /**
     * Pairs with the Google Pay success event through TIME_TIPS_TO_TYP_BY_GPAY.
     */
    class TipsByGPayToPaymentResultEventError(
        throwable: Throwable,
        organizationId: String?,
    ) : DurationEvent(
        TIME_TIPS_TO_TYP_BY_GPAY,
        organizationId?.let { mapOf(PARAM_ORGANIZATION_ID to organizationId) },
        throwable,
    )
    // endregion

}
