package order.update

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderItem

/**
 * One block of the screen that shows an order while it is being made: the header, the order
 * itself (or a placeholder, an empty order or the split notice) and the split hint.
 */
sealed class OrderContent {

    /** The screen's header. */
    object Header : OrderContent()

    /** The order is split; its items are not shown here. */
    object SplitInfo : OrderContent()

    /** The order has no items yet. */
    object EmptyOrder : OrderContent()

    /** The order has left ORDERING; a placeholder stands in its place. */
    object Placeholder : OrderContent()

    /** The hint that the order can be split. */
    object SplitHint : OrderContent()

    /** The order's items, its full sum in [currency], and whether it can be split. */
    data class OrderDetails(
        val items: List<OrderItem>,
        val fullSum: Int,
        val currency: CurrencyInfo,
        val isSplitAvailable: Boolean
    ) : OrderContent()
}
