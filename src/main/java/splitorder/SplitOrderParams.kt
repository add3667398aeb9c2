package splitorder

import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import java.io.Serializable

/**
 * What the split-order screen opens with: the order being split, the visit it belongs to, how the
 * guest checked in, whether the check-in still has to run, the check-in's own arguments and the
 * place. Passed in an Intent extra, so it stays Serializable.
 */
data class SplitOrderParams(
    val orderId: String,
    val visitId: String?,
    val checkInType: CheckInType,
    val isNeedCheckIn: Boolean,
    val checkInParams: Serializable?,
    val checkInPlaceInfo: OrganizationCheckInInfo? = null
) : Serializable
