package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName

/**
 * An addition to a dish; price is in minor units.
 */
data class NWSplitOrderItemModifier(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("price")
    val price: Long? = null,

    @SerializedName("quantity")
    val quantity: Int? = null
)
