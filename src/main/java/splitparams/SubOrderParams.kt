package splitparams

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import java.io.Serializable

/**
 * The guest's own part of a split order: the split order's id ([link]), the sub-order's id once
 * the server has made it (null while waiting), its amount, what the payment runs through and the
 * place. Passed in an Intent extra, so it stays Serializable.
 */
data class SubOrderParams(
    val link: String,
    val subOrderId: String?,
    val orderAmount: Int,
    val paymentParams: Serializable?,
    val checkInInfo: OrganizationCheckInInfo
) : Serializable
