package app.splitorder

import app.validation.CheckParams

/**
 * How waiting for the guest's own sub-order ended: the check screen's params to pay it, or an
 * error message together with the sub-order's id when one was already known.
 */
sealed class SplitOrderResult {
    data class Item(val paymentInfo: CheckParams) : SplitOrderResult()
    data class CardItem(val message: String, val subOrderId: String?) : SplitOrderResult()
}
