package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName

/**
 * A dish of a shared order; userId is the guest who took it, absent while nobody has. price is in
 * minor units.
 */
data class NWSplitOrderItem(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("price")
    val price: Long? = null,

    @SerializedName("isPaid")
    val isPaid: Boolean? = null,

    @SerializedName("modifiers")
    val modifiers: List<NWSplitOrderItemModifier>? = null
)
