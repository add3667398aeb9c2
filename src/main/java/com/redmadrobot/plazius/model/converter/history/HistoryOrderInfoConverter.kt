/*
 * Builds HistoryOrderInfoData from a history detail answer. The order goes to
 * PaymenResponseConverter.convertOrder and each transaction to HistoryItemConverter. The optional
 * delivery and preorder blocks go to the two private mappers, which pass their required fields
 * through getOrDie, labelled with the field's path.
 */
package com.redmadrobot.plazius.model.converter.history

import com.redmadrobot.evnovel.model.app.hisotry.DeliveryOrderInfo
import com.redmadrobot.evnovel.model.app.hisotry.HistoryOrderInfo
import com.redmadrobot.evnovel.model.app.hisotry.HistoryOrderInfoData
import com.redmadrobot.evnovel.model.app.hisotry.PreOrderInfo
import com.redmadrobot.plazius.model.converter.HistoryItemConverter
import com.redmadrobot.plazius.model.converter.PaymenResponseConverter
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.history.detail.NWDeliveryOrderInfo
import com.redmadrobot.plazius.model.network.history.detail.NWHistoryOrderInfo
import com.redmadrobot.plazius.model.network.history.detail.NWPreorderOrderInfo

/**
 * Converts one order of the guest's history with its transactions and, for a delivery or a
 * preorder, where it went. The order is required; a delivery needs its date and address, a
 * preorder its address.
 */
object HistoryOrderInfoConverter {

    /**
     * isSplit passes through as is, null included, and a missing transactions list stays null
     * rather than empty, so callers must tell no list apart from an empty one.
     */
    fun fromNetwork(source: NWHistoryOrderInfo): HistoryOrderInfoData = HistoryOrderInfoData(
        HistoryOrderInfo(
            order = PaymenResponseConverter.convertOrder(source.order.getOrDie("historyOrder.order")),
            isSplit = source.isSplit,
            transactions = source.transactions?.map(HistoryItemConverter::fromNetwork),
            deliveryOrderInfo = source.deliveryInfo?.let(::deliveryFromNetwork),
            preOrderInfo = source.preOrderInfo?.let(::preOrderFromNetwork)
        )
    )

    /**
     * Called only when deliveryInfo was sent; the description may stay null while the date and
     * address may not.
     */
    private fun deliveryFromNetwork(source: NWDeliveryOrderInfo) = DeliveryOrderInfo(
        deliveryDate = source.deliveryDate.getOrDie("historyOrder.deliveryInfo.deliveryDate"),
        description = source.description,
        address = source.address.getOrDie("historyOrder.deliveryInfo.address")
    )

    private fun preOrderFromNetwork(source: NWPreorderOrderInfo) = PreOrderInfo(
        address = source.address.getOrDie("historyOrder.preorderInfo.address")
    )
}
