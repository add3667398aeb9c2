package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * All fields default to null; SplitOrderConverter requires all but subOrderId.
 */
data class NWSplitOrder(
    @c_2("rootUserId")
    val rootUserId: String? = null,

    @c_2("status")
    val status: OrderStatus? = null,

    @c_2("subOrderId")
    val subOrderId: String? = null,

    @c_2("users")
    val users: List<String>? = null,

    @c_2("items")
    val items: List<NWSplitOrderItem>? = null
)
