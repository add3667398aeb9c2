package app.checkout

import com.redmadrobot.plazius.model.app.OrderElements

/**
 * Turns a check context back into the parts it was built from.
 */
object CheckMapper {

    /** The order elements of the context, with the order's current payment state. */
    fun elements(checkContext: CheckContext): OrderElements =
        OrderElements(
            paymentData = checkContext.paymentData,
            bonuses = checkContext.earnableBonuses,
            loyalty = checkContext.loyaltyResult,
            paymentState = checkContext.orderState.commonState.orderPaymentState
        )

    /** The tips check result as a payment step. */
    fun tipsBlock(tipsLimitCheck: TipsLimitCheck): PaymentAction = PaymentAction.TipsChecked(tipsLimitCheck)
}
