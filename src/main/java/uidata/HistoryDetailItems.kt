package uidata

import com.redmadrobot.evnovel.model.app.hisotry.DeliveryOrderInfo
import com.redmadrobot.evnovel.model.app.hisotry.OrderHistoryType
import com.redmadrobot.evnovel.model.app.hisotry.OrganizationHistoryInfo
import com.redmadrobot.evnovel.model.app.hisotry.PreOrderInfo
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/*
 * The rows of an order's history details screen, from its head to its footer.
 */

/**
 * The head of an order's details: the place (its logo, and its phone for the call button), the
 * order's number and type. [isCallHidden] hides the call button whatever the order type.
 */
data class HistoryDetailInfo(
    val organization: OrganizationHistoryInfo?,
    val orderNumber: Int?,
    val orderType: OrderHistoryType?,
    val isCallHidden: Boolean
) : DisplayableItem

/**
 * The bill of an order: [totalSum] paid, [originalSum] before the discount named by
 * [discountText] (no discount when it is null), the bonuses and tips paid (null when none), all in
 * minor units of [currency].
 */
data class HistoryCheckInfo(
    val totalSum: Int,
    val originalSum: Int,
    val discountText: String?,
    val bonusAmount: Int?,
    val tipsAmount: Int?,
    val currency: CurrencyInfo
) : DisplayableItem

/** The sum of all ordered items, in minor units of [currency]. */
data class HistoryOrderFullSumWithCurrency(
    val sum: Int,
    val currency: CurrencyInfo
) : DisplayableItem

/** The bonuses paid for an order, in minor units of the app's current currency. */
data class HistoryBonusPayItem(
    val amount: Int
) : DisplayableItem

/** The footer of an order's details: where the order went. */
sealed class HistoryFooterItem : DisplayableItem

/** The footer of a delivered order: its address and the guest's comment. */
data class HistoryDeliveryItem(val info: DeliveryOrderInfo) : HistoryFooterItem()

/** The footer of a preorder: the place's address. */
data class HistoryPreOrderItem(val info: PreOrderInfo) : HistoryFooterItem()
