/*
 * Maps a network split order item, along with its modifiers through SplitOrderModifierConverter,
 * into the app SplitOrderItem.
 */
package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.app.split_order.SplitOrderItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderItemModifier
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrderItem
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrderItemModifier

object SplitOrderItemConverter {

    private fun convertSplitOrderItemModifiers(source: List<NWSplitOrderItemModifier>): List<SplitOrderItemModifier> =
        source.map(SplitOrderItemModifierConverter::fromNetwork)

    /**
     * id, name, price and isPaid pass through getOrDie with their property names, and id and price
     * are then turned into Long with toLong(). userId is copied as is, and null modifiers stay
     * null instead of becoming an empty list.
     */
    fun fromNetwork(source: NWSplitOrderItem): SplitOrderItem =
        SplitOrderItem(
            id = source.id.getOrDie(NWSplitOrderItem::id.name).toLong(),
            userId = source.userId,
            name = source.name.getOrDie(NWSplitOrderItem::name.name),
            price = source.price.getOrDie(NWSplitOrderItem::price.name).toLong(),
            isPaid = source.isPaid.getOrDie(NWSplitOrderItem::isPaid.name),
            modifiers = source.modifiers?.let(SplitOrderItemConverter::convertSplitOrderItemModifiers))
}
