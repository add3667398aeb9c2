package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.evnovel.model.app.ActiveVisitData
import com.redmadrobot.evnovel.model.app.ActiveVisitListResult
import com.redmadrobot.evnovel.model.app.ActiveVisitResult
import com.redmadrobot.evnovel.model.network.NWActiveVisit
import com.redmadrobot.evnovel.model.network.NWActiveVisitListResult
import com.redmadrobot.evnovel.model.network.NWActiveVisitResult
import com.redmadrobot.evnovel.model.network.NWCreateVisitResult
import com.redmadrobot.evnovel.model.network.NWVisitOrder
import com.redmadrobot.plazius.model.app.CreateVisitData
import com.redmadrobot.plazius.model.app.CreateVisitResult
import com.redmadrobot.plazius.model.app.VisitOrder

/** Converts a visit's order; its id, place and status are required, the split flags default to false. */
object VisitOrderConverter {

    fun fromNetwork(source: NWVisitOrder): VisitOrder = VisitOrder(
        id = source.id.getOrDie("order.id"),
        organizationId = source.organizationId.getOrDie("order.organizationId"),
        status = source.status.getOrDie("order.status"),
        isSplit = source.isSplit ?: false,
        isSubOrder = source.isSubOrder ?: false
    )
}

/** Converts the guest's active visits; a visit without an id or an order is left out. */
object ActiveVisitListResultConverter {

    fun fromNetwork(source: NWActiveVisitListResult): ActiveVisitListResult =
        ActiveVisitListResult(source.data?.visits.orEmpty().mapNotNull(::convertVisit))

    private fun convertVisit(source: NWActiveVisit): ActiveVisit? {
        val id = source.visitId ?: return null
        val order = source.order ?: return null
        return ActiveVisit(id, VisitOrderConverter.fromNetwork(order))
    }
}

/** Converts the order of a visit; a visit without an order yet gives a null order. */
object ActiveVisitResultConverter {

    fun fromNetwork(source: NWActiveVisitResult): ActiveVisitResult =
        ActiveVisitResult(ActiveVisitData(source.data?.order?.let(PaymenResponseConverter::convertOrder)))
}

/** Converts an opened visit; the visit id is required. */
object CreateVisitResultConverter {

    fun fromNetwork(source: NWCreateVisitResult): CreateVisitResult {
        val data = source.data.getOrDie("data")
        return CreateVisitResult(
            CreateVisitData(
                visitId = data.visitId.getOrDie("data.visitId"),
                barcode = data.barcode,
                order = data.order?.let(VisitOrderConverter::fromNetwork)
            )
        )
    }
}
