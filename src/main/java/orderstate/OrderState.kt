package orderstate

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * What the order screen shows while the order is being made: the rows of its list (header,
 * dishes, borders, total) and whether the order can be split.
 */
data class OrderState(
    val items: List<DisplayableItem>,
    val canSplitOrder: Boolean
)
