package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.network.NWOrderExtraInfo

/** Converts an order's extra info; tips are off and offer no percentages when the server omits them. */
object OrderExtraInfoConverter {

    fun fromNetwork(source: NWOrderExtraInfo): OrderExtraInfo = OrderExtraInfo(
        tableNumber = source.tableNumber,
        waiterName = source.waiterName,
        isTipsEnabled = source.isTipsEnabled ?: false,
        tipsPercentages = source.tipsPercentages.orEmpty()
    )
}
