package app.checkin

import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import java.io.Serializable

/**
 * Check-in arguments the split-order flow carries for a guest who checked in at a place: how they
 * checked in, whether the check-in is already verified, the order and the place. Passed inside
 * SplitOrderParams in an Intent extra, so it stays Serializable.
 */
data class SplitCheckInParams(
    val checkInType: CheckInType,
    val isVerified: Boolean,
    val orderId: String,
    val organizationCheckInInfo: OrganizationCheckInInfo
) : Serializable
