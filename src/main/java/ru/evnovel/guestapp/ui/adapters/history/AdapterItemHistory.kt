package ru.evnovel.guestapp.ui.adapters.history

import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.enum_to_splitt.history.HistoryType
import com.redmadrobot.plazius.model.app.CurrencyInfo

/**
 * A row of the guest's history list: a day's header, or one visit at a place with everything
 * that happened in it (the payment, the bonuses, the tips…) or a change of rank.
 */
sealed class AdapterItemHistory {

    /** The day the rows below it happened on, as "dd.MM.yyyy". */
    data class DateItem(val date: String) : AdapterItemHistory()

    /**
     * One visit at a place: its history entries ([items]; the first one with order info opens the
     * order's details), the place's name and logo, and one line per entry with its amount. A place
     * with a phone can be called through [onCallClicked].
     */
    data class ComposedValuesItem(
        val items: List<HistoryItem>?,
        val organizationName: String,
        val logoUrl: String?,
        val lines: List<Line>,
        val onCallClicked: (() -> Unit)?
    ) : AdapterItemHistory()

    /** What one history entry did ([type]) and its amount, formatted, or null without one. */
    data class Line(val type: HistoryType, val amount: String?, val rankName: String?)

    companion object {

        private const val DATE_PATTERN = "dd.MM.yyyy"

        /**
         * The rows for [items], newest first as given: a [DateItem] whenever the day changes, then
         * one [ComposedValuesItem] per run of entries of the same order (an entry without an order,
         * e.g. a change of rank, makes a row of its own). Amounts are formatted by [getAsMoney] in
         * the place's currency; [makeACall] calls a place's phone.
         */
        fun transformIntoAdapterList(
            items: List<HistoryItem>,
            makeACall: (String) -> Unit,
            getAsMoney: (Int, CurrencyInfo) -> String
        ): List<AdapterItemHistory> {
            val result = mutableListOf<AdapterItemHistory>()
            var lastDate: String? = null
            var index = 0
            while (index < items.size) {
                val first = items[index]
                val orderId = first.orderMainInfo?.id
                var end = index + 1
                if (orderId != null) {
                    while (end < items.size && items[end].orderMainInfo?.id == orderId) end++
                }
                val group = items.subList(index, end).toList()

                val date = first.date.value.toString(DATE_PATTERN)
                if (date != lastDate) {
                    result += DateItem(date)
                    lastDate = date
                }

                val organization = first.organization
                result += ComposedValuesItem(
                    items = group,
                    organizationName = organization.name,
                    logoUrl = organization.logoImageUrl?.value,
                    lines = group.map { entry ->
                        Line(
                            type = entry.type,
                            amount = entry.sum?.let { getAsMoney(it, entry.organization.currency) },
                            rankName = entry.rank?.rankName
                        )
                    },
                    onCallClicked = organization.phone?.let { phone -> { makeACall(phone) } }
                )
                index = end
            }
            return result
        }
    }
}
