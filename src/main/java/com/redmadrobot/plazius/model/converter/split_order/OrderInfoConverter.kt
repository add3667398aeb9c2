package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.app.OrderInfo
import com.redmadrobot.plazius.model.converter.PaymenResponseConverter
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.history.detail.NWHistoryOrderInfo

/** Converts an order being filled up; the order is required, an unsent split flag means not split. */
object OrderInfoConverter {

    fun fromNetwork(source: NWHistoryOrderInfo): OrderInfo = OrderInfo(
        order = PaymenResponseConverter.convertOrder(source.order.getOrDie("order")),
        isSplit = source.isSplit ?: false
    )
}
