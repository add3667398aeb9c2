package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * The order of a visit as the visit answers carry it; all fields default to null.
 */
data class NWVisitOrder(
    @c_2("id")
    val id: String? = null,

    @c_2("organizationId")
    val organizationId: String? = null,

    @c_2("status")
    val status: OrderStatus? = null,

    @c_2("isSplit")
    val isSplit: Boolean? = null,

    @c_2("isSubOrder")
    val isSubOrder: Boolean? = null
)
