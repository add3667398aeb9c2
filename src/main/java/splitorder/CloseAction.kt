package splitorder

import com.redmadrobot.plazius.model.app.split_order.SplitOrderData
import com.redmadrobot.plazius.model.app.split_order.SplitOrderProcessDialogType
import splitparams.SubOrderParams

/**
 * What the split screen does with a polled or updated split order: show its data, go on to the
 * guest's sub-order, show a process dialog (the split is over), show a text, or nothing.
 */
sealed class CloseAction {
    data class Data(val data: SplitOrderData) : CloseAction()
    data class Sub(val params: SubOrderParams) : CloseAction()
    data class Canceled(val type: SplitOrderProcessDialogType) : CloseAction()
    data class Text(val message: String) : CloseAction()
    object Ignore : CloseAction()
}
