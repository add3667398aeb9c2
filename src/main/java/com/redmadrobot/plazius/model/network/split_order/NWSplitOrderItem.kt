package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName as c_2

/**
 * A dish of a shared order; userId is the guest who took it, absent while nobody has. price is in
 * minor units.
 */
data class NWSplitOrderItem(
    @c_2("id")
    val id: String? = null,

    @c_2("userId")
    val userId: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("price")
    val price: Long? = null,

    @c_2("isPaid")
    val isPaid: Boolean? = null,

    @c_2("modifiers")
    val modifiers: List<NWSplitOrderItemModifier>? = null
)
