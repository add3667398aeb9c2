package splitparams

import com.redmadrobot.plazius.model.app.checkin.CheckInType
import java.io.Serializable

/**
 * The rest of a split order is paid through a fresh check-in to the order, made the way the guest
 * checked in ([checkInType]).
 */
data class OrderParams(val checkInType: CheckInType) : Serializable
