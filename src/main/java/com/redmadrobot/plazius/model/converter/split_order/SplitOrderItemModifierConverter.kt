/*
 * Maps a split order item's modifier from its network form. The property names of
 * NWSplitOrderItemModifier are passed to getOrDie as labels, so each label follows a rename of its
 * field.
 */
package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.app.split_order.SplitOrderItemModifier
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrderItemModifier

object SplitOrderItemModifierConverter {

    /** Name and price are required; a missing quantity means one. */
    fun fromNetwork(source: NWSplitOrderItemModifier): SplitOrderItemModifier =
        SplitOrderItemModifier(
            name = source.name.getOrDie(NWSplitOrderItemModifier::name.name),
            price = source.price.getOrDie(NWSplitOrderItemModifier::price.name),
            quantity = source.quantity ?: 1
        )
}
