/*
 * Converts split-order domain data into the screen model that the list adapters consume.
 */
package app.split

import com.redmadrobot.plazius.model.app.split_order.SplitOrderData
import com.redmadrobot.plazius.ui.adapter.AdapterData

/**
 * Copies scalar fields unchanged and wraps each list in AdapterData; the chosen items list gets
 * overallItem appended last, so that summary entry always follows the user's picks.
 */
fun SplitOrderData.toSplitOrderUiData(): SplitOrderUiData =
    SplitOrderUiData(
        subOrderId = subOrderId,
        currentUser = currentUser,
        organizationIconUrl = organizationIconUrl,
        overallSum = overallSum,
        currencyInfo = currencyInfo,
        participantListItemDiffResult = AdapterData(participants),
        ordersDiffResult = AdapterData(ordersItems),
        userChosenOrderListItemsDiffResult = AdapterData(userChosenItems.plus(overallItem)),
        splitStatus = splitStatus,
        currentUserItemsCount = currentUserItemsCount
    )
