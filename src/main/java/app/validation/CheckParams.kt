package app.validation

import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app_logic.order.CheckInData
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import java.io.Serializable

/**
 * Arguments of the check (bill) screen: how the order was opened and the elements loaded for it.
 * Stored in the fragment's arguments with putSerializable, so it stays Serializable.
 */
data class CheckParams(
    val requestComment: Boolean,
    val requestPlan: Boolean,
    val orderType: OrderType,
    val checkInType: CheckInType,
    val organizationId: String,
    val table: CheckInData,
    val orderElements: OrderElements
) : Serializable
