package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * All fields default to null; SplitOrderConverter requires all but subOrderId.
 */
data class NWSplitOrder(
    @SerializedName("rootUserId")
    val rootUserId: String? = null,

    @SerializedName("status")
    val status: OrderStatus? = null,

    @SerializedName("subOrderId")
    val subOrderId: String? = null,

    @SerializedName("users")
    val users: List<String>? = null,

    @SerializedName("items")
    val items: List<NWSplitOrderItem>? = null
)
