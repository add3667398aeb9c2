package app.splitorder

import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import splitorder.SplitOrderParams

/**
 * Where the guest goes after a failed wait for the sub-order: the sub-order's updating screen
 * when its id is known, else back to the split screen.
 */
sealed class PaymentAction {
    data class OrderUpdating(val params: OrderUpdatingParams) : PaymentAction()
    data class SplitOrder(val splitOrderParams: SplitOrderParams) : PaymentAction()
}
