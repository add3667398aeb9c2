package splitorder

import com.redmadrobot.plazius.model.app.split_order.SplitOrderProcessDialogType

/**
 * How a failed payment step of the split screen is told to the guest: the order is closed (with
 * the server's message), a plain text, or a process dialog (the split is over).
 */
sealed class CloseOrderWithFeedBackAction {
    data class OrderClosed(val message: String) : CloseOrderWithFeedBackAction()
    data class Text(val message: String) : CloseOrderWithFeedBackAction()
    data class Canceled(val type: SplitOrderProcessDialogType) : CloseOrderWithFeedBackAction()
}
