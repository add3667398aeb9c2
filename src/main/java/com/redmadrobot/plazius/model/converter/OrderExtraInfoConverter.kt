package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.network.NWOrderExtraInfo

/**
 * Converts an order's extra info; tips are off and offer no percentages and the order is neither
 * split nor a part of one when the server omits them. The order's status is required.
 */
object OrderExtraInfoConverter {

    fun fromNetwork(source: NWOrderExtraInfo): OrderExtraInfo = OrderExtraInfo(
        tableNumber = source.tableNumber,
        waiterName = source.waiterName,
        isTipsEnabled = source.isTipsEnabled ?: false,
        tipsPercentages = source.tipsPercentages.orEmpty(),
        isSplit = source.isSplit ?: false,
        isSubOrder = source.isSubOrder ?: false,
        orderStatus = source.orderStatus.getOrDie(NWOrderExtraInfo::orderStatus.name)
    )
}
