package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.enum_to_splitt.history.HistoryType
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * One entry of the guest's history (a payment, refund, bonus move or rank change); all fields
 * default to null. sum is in minor units.
 */
data class NWHistoryItem(
    @SerializedName("type")
    val type: HistoryType? = null,

    @SerializedName("date")
    val date: EvnovelDateTime? = null,

    @SerializedName("organization")
    val organization: NWOrganizationHistoryInfo? = null,

    @SerializedName("order")
    val order: NWOrderHistoryInfo? = null,

    @SerializedName("rank")
    val rank: NWRankHistoryInfo? = null,

    @SerializedName("sum")
    val sum: Int? = null
)
