package splitparams

import com.redmadrobot.plazius.model.app.split_order.SplitOrder
import com.redmadrobot.plazius.model.app.split_order.SplitUserInfo

/**
 * A split order as the server returned it, together with its participants' profiles.
 */
data class OrderAndUsersData(
    val order: SplitOrder,
    val users: List<SplitUserInfo>
)
