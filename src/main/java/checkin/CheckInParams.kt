package checkin

import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import java.io.Serializable

/**
 * Check-in arguments carried into the split-order flow after a successful check-in: whether the
 * first payment screen opens at once, whether the check-in succeeded, the order type, the way the
 * guest checked in and the order elements already loaded, if any. Passed in an Intent extra, so
 * it stays Serializable.
 */
data class CheckInParams(
    val isOpenFirstPaymentScreen: Boolean,
    val isSuccessCheckIn: Boolean,
    val orderType: OrderType,
    val checkInType: CheckInType,
    val orderElements: OrderElements?
) : Serializable
