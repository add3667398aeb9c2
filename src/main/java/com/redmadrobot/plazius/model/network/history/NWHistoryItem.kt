package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.enum_to_splitt.history.HistoryType
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * One entry of the guest's history (a payment, refund, bonus move or rank change); all fields
 * default to null. sum is in minor units.
 */
data class NWHistoryItem(
    @c_2("type")
    val type: HistoryType? = null,

    @c_2("date")
    val date: EvnovelDateTime? = null,

    @c_2("organization")
    val organization: NWOrganizationHistoryInfo? = null,

    @c_2("order")
    val order: NWOrderHistoryInfo? = null,

    @c_2("rank")
    val rank: NWRankHistoryInfo? = null,

    @c_2("sum")
    val sum: Int? = null
)
