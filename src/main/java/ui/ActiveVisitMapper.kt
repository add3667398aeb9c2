/*
 * Wraps an order already held and the extra info fetched for it into an ActiveVisit, so it can be
 * passed straight to a Single map call.
 */
package ui

import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.VisitOrder

internal class ActiveVisitMapper(
    val visitId: String,
    val order: Order
) : Function1<OrderExtraInfo, ActiveVisit> {
    /**
     * Order id and organization id come from the held order, while status, split flag and
     * sub-order flag come from the fetched extra info.
     */
    override fun invoke(it: OrderExtraInfo): ActiveVisit {
        return ActiveVisit(
            visitId,
            VisitOrder(
                order.orderId,
                order.organizationId,
                it.orderStatus,
                it.isSplit,
                it.isSubOrder
            )
        )
    }
}
