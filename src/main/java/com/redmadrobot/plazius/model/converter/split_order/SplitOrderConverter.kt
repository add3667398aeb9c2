/*
 * Maps a network split order into the app SplitOrder, converting its items one by one through
 * SplitOrderItemConverter.
 */
package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.app.split_order.SplitOrder
import com.redmadrobot.plazius.model.app.split_order.SplitOrderItem
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrder
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrderItem

object SplitOrderConverter {

    private fun convertSplitOrderItems(source: List<NWSplitOrderItem>): List<SplitOrderItem> =
        source.map(SplitOrderItemConverter::fromNetwork)

    /**
     * rootUserId, status, users and items go through getOrDie, labelled with the property name
     * taken from a property reference, so a renamed field keeps a matching label; subOrderId is
     * copied without a check.
     */
    fun fromNetwork(source: NWSplitOrder): SplitOrder =
        SplitOrder(
            rootUserId = source.rootUserId.getOrDie(NWSplitOrder::rootUserId.name),
            status = source.status.getOrDie(NWSplitOrder::status.name),
            subOrderId = source.subOrderId,
            users = source.users.getOrDie(NWSplitOrder::users.name),
            items = source.items.getOrDie(NWSplitOrder::items.name)
                .let(SplitOrderConverter::convertSplitOrderItems))
}
