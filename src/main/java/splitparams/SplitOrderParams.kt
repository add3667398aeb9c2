package splitparams

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import java.io.Serializable

/**
 * What the split use case works with: the id of the order being split ([link], the key of every
 * split request), the place, what the payment of the rest of the order runs through
 * ([paymentParams]: [OrderParams] for a fresh check-in, or the check's own params) and the amount
 * the guest has chosen so far, which a sub-order is opened for.
 */
data class SplitOrderParams(
    val link: String,
    val checkInInfo: OrganizationCheckInInfo,
    val paymentParams: Serializable?,
    val orderAmount: Int = 0
) : Serializable
