package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.app.hisotry.OrderHistoryInfo
import com.redmadrobot.evnovel.model.app.hisotry.OrganizationHistoryInfo
import com.redmadrobot.evnovel.model.app.hisotry.RankHistoryInfo
import com.redmadrobot.plazius.model.network.history.NWHistoryItem
import com.redmadrobot.plazius.model.network.history.NWOrderHistoryInfo
import com.redmadrobot.plazius.model.network.history.NWOrganizationHistoryInfo
import com.redmadrobot.plazius.model.network.history.NWRankHistoryInfo

/**
 * Converts one entry of the guest's activity history (a visit's order, bonuses, a rank change).
 * The kind, date and place are required; the order and rank parts only for entries that have them.
 */
object HistoryItemConverter {

    fun fromNetwork(source: NWHistoryItem): HistoryItem = HistoryItem(
        type = source.type.getOrDie("history.type"),
        date = source.date.getOrDie("history.date"),
        organization = organizationFromNetwork(source.organization.getOrDie("history.organization")),
        orderMainInfo = source.order?.let(::orderFromNetwork),
        rank = source.rank?.let(::rankFromNetwork),
        sum = source.sum
    )

    private fun organizationFromNetwork(source: NWOrganizationHistoryInfo) = OrganizationHistoryInfo(
        id = source.id.getOrDie("history.organization.id"),
        name = source.name.getOrDie("history.organization.name"),
        currency = CurrencyInfoConverter.fromNetwork(source.currency.getOrDie("history.organization.currency")),
        address = source.address,
        phone = source.phone,
        logoImageUrl = source.logoImageUrl
    )

    /** An order not marked closed counts as open. */
    private fun orderFromNetwork(source: NWOrderHistoryInfo) = OrderHistoryInfo(
        id = source.id.getOrDie("history.order.id"),
        number = source.number,
        orderType = source.orderType,
        isClosed = source.isClosed ?: false
    )

    private fun rankFromNetwork(source: NWRankHistoryInfo) = RankHistoryInfo(
        rankName = source.rankName,
        index = source.index.getOrDie("history.rank.index")
    )
}
