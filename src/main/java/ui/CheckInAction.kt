package ui

import app.validation.CheckParams
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import splitorder.SplitOrderParams

/**
 * Where a table check-in leads: the split-order flow, the screen of an order still being made, or
 * the bill.
 */
sealed class CheckInAction {

    /** The order is split: the split-order screen opens with [orderId], its parameters. */
    data class SplitOrder(val orderId: SplitOrderParams) : CheckInAction()

    /** The order is still being made: its screen opens with [orderId], its parameters. */
    data class UpdateOrder(val orderId: OrderUpdatingParams) : CheckInAction()

    /** The order is ready to pay: the bill opens with [orderId], the bill screen's parameters. */
    data class Check(val orderId: CheckParams) : CheckInAction()
}
