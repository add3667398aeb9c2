package items

import app.information.KeyedGroupList
import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.app.hisotry.HistoryOrderInfo
import com.redmadrobot.evnovel.model.enum_to_splitt.history.HistoryType
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderItemWithCurrency
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import history.HistoryDetailsRefundsWithCurrency
import uidata.HistoryCheckInfo
import uidata.HistoryDeliveryItem
import uidata.HistoryDetailInfo
import uidata.HistoryOrderFullSumWithCurrency
import uidata.HistoryPreOrderItem

/**
 * Builds the rows of an order's history details, grouped by section: the head
 * ([HEAD_SECTION]), the ordered items with their sum and the bill ([ORDER_ITEMS_SECTION]), what
 * was given back ([REFUND_SECTION]) and where the order went ([ADDITIONAL_INFO_SECTION]). Money is
 * shown in the currency [findCurrency] gives for the order's currency name.
 */
class OrderItemsBuilder(private val findCurrency: (String?) -> CurrencyInfo) {

    companion object {
        const val HEAD_SECTION = "HEAD_SECTION"
        const val ORDER_ITEMS_SECTION = "ORDER_ITEMS_SECTION"
        const val REFUND_SECTION = "REFUND_SECTION"
        const val ADDITIONAL_INFO_SECTION = "ADDITIONAL_INFO_SECTION"

        private val BONUS_PAYMENTS = setOf(HistoryType.BonusEvnovelPayment, HistoryType.BonusSpasiboPayment)
        private val BONUS_ACCRUALS = setOf(HistoryType.BonusEvnovelAccrual, HistoryType.BonusSpasiboAccrual)
        private val MONEY_REFUNDS = setOf(HistoryType.MoneyCardRefund)
        private val TIPS = setOf(HistoryType.TipsPayment)
    }

    fun build(info: HistoryOrderInfo): KeyedGroupList<DisplayableItem> {
        val order = info.order
        val currency = findCurrency(order.currencyName)
        val transactions = info.transactions.orEmpty()
        val mainInfo = transactions.firstNotNullOfOrNull { it.orderMainInfo }

        val head = HistoryDetailInfo(
            organization = transactions.firstOrNull()?.organization,
            orderNumber = mainInfo?.number,
            orderType = mainInfo?.orderType,
            // A part of a split bill: the guest did not place the order, so the place is not called.
            isCallHidden = info.isSplit == true
        )

        val orderItems = order.orderItems.map { OrderItemWithCurrency(it, findCurrency(it.currencyName ?: order.currencyName)) } +
            HistoryOrderFullSumWithCurrency(order.orderFullSum, currency) +
            HistoryCheckInfo(
                // Paid: the full sum less what is left to pay; the answer names no discount.
                totalSum = order.orderFullSum - order.orderSumToPay,
                originalSum = order.orderFullSum,
                discountText = null,
                bonusAmount = transactions.sumOfTypes(BONUS_PAYMENTS),
                tipsAmount = transactions.sumOfTypes(TIPS),
                currency = currency
            )

        val refundsAmount = transactions.sumOfTypes(MONEY_REFUNDS)
        val bonusesAmount = transactions.sumOfTypes(BONUS_ACCRUALS)
        val refunds = if (refundsAmount != null || bonusesAmount != null) {
            listOf(HistoryDetailsRefundsWithCurrency(refundsAmount, bonusesAmount, currency))
        } else {
            emptyList()
        }

        val footer = listOfNotNull(
            info.deliveryOrderInfo?.let { HistoryDeliveryItem(it) },
            info.preOrderInfo?.let { HistoryPreOrderItem(it) }
        )

        return KeyedGroupList.GroupedListBuilder<DisplayableItem>()
            .addGroup(HEAD_SECTION, listOf(head))
            .addGroup(ORDER_ITEMS_SECTION, orderItems)
            .addGroup(REFUND_SECTION, refunds)
            .addGroup(ADDITIONAL_INFO_SECTION, footer)
            .build()
    }

    /** The sum of the transactions of [types]; null when there are none. */
    private fun List<HistoryItem>.sumOfTypes(types: Set<HistoryType>): Int? =
        filter { item -> types.contains(item.type) }
            .mapNotNull { it.sum }
            .takeIf { it.isNotEmpty() }
            ?.sum()
}
