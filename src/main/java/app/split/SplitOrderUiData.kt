/*
 * Immutable screen state for a split order, pairing summary fields with adapter-ready lists for
 * participants, orders and the user's chosen items.
 */
package app.split

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.split_order.SlitOrderListItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderAvatarInfo
import com.redmadrobot.plazius.model.app.split_order.SplitOrderParticipantItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderParticipantListItem
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

data class SplitOrderUiData(
    val subOrderId: String? = null,
    val currentUser: SplitOrderAvatarInfo,
    val organizationIconUrl: String?,
    val overallSum: Int,
    val currencyInfo: CurrencyInfo,
    val participantListItemDiffResult: AdapterData<List<SplitOrderParticipantListItem>>,
    val ordersDiffResult: AdapterData<List<SlitOrderListItem>>,
    val userChosenOrderListItemsDiffResult: AdapterData<List<DisplayableItem>>,
    val splitStatus: OrderStatus,
    val currentUserItemsCount: Int
) {
    companion object {
        /**
         * Builds the placeholder state used before real data arrives: no sub-order or icon, zero
         * sum and item count, empty lists and ORDERING status.
         */
        fun createDefault(): SplitOrderUiData {
            return SplitOrderUiData(
                null,
                SplitOrderAvatarInfo.default,
                null,
                0,
                CurrencyInfo("", null, "", 100),
                AdapterData(emptyList()),
                AdapterData(emptyList()),
                AdapterData(emptyList()),
                OrderStatus.ORDERING,
                0
            )
        }
    }

    /**
     * True when at least one participant entry is a SplitOrderParticipantItem; an empty list gives
     * false.
     */
    val hasParticipantItem: Boolean
        get() = participantListItemDiffResult.items.any { it is SplitOrderParticipantItem }

    /**
     * Builds a fresh default on each read and relies on data-class equality, which compares every
     * constructor property, so the result depends on how AdapterData, CurrencyInfo and
     * SplitOrderAvatarInfo define equals.
     */
    val isDefault: Boolean
        get() = this == createDefault()
}
