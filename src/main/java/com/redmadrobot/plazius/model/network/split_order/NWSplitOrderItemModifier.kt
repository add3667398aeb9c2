package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName as c_2

/**
 * An addition to a dish; price is in minor units.
 */
data class NWSplitOrderItemModifier(
    @c_2("name")
    val name: String? = null,

    @c_2("price")
    val price: Long? = null,

    @c_2("quantity")
    val quantity: Int? = null
)
