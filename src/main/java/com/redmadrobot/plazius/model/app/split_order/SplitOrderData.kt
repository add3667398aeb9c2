/*
 * Gathers the state of one split order for display: the current user's avatar, the total sum with
 * its currency, the participant, order and chosen-item lists, a summary item, the split status and
 * the current user's item count.
 */
package com.redmadrobot.plazius.model.app.split_order

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

data class SplitOrderData(
    val subOrderId: String? = null,
    val organizationIconUrl: String?,
    val currentUser: SplitOrderAvatarInfo,
    val overallSum: Int,
    val currencyInfo: CurrencyInfo,
    val participants: List<SplitOrderParticipantListItem>,
    val ordersItems: List<SlitOrderListItem>,
    val userChosenItems: List<SplitOrderUserChosenItem>,
    val overallItem: SplitOrderUserChosenOverallItem,
    val splitStatus: OrderStatus,
    val currentUserItemsCount: Int
)
