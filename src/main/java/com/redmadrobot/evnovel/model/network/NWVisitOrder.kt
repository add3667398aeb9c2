package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * The order of a visit as the visit answers carry it; all fields default to null.
 */
data class NWVisitOrder(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("organizationId")
    val organizationId: String? = null,

    @SerializedName("status")
    val status: OrderStatus? = null,

    @SerializedName("isSplit")
    val isSplit: Boolean? = null,

    @SerializedName("isSubOrder")
    val isSubOrder: Boolean? = null
)
