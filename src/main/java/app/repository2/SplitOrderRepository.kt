package app.repository2

import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.split_order.SplitOrder
import com.redmadrobot.plazius.model.app.split_order.SplitUserInfo
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Order ids are String for some calls and Long for others (getSplitOrderForUser*, hasSplitOrder),
 * so callers convert between them.
 */
interface SplitOrderRepository {
    fun getSplitUsers(orderId: String, userIds: List<String>): Single<List<SplitUserInfo>>
    fun getSplitOrderInviteLink(orderId: String): Single<ShareLink.SplitOrderInviteLink>
    fun getSplitOrderForUserSafe(orderId: Long, userId: String): Single<SplitOrder?>
    fun getSplitOrderForUser(orderId: Long, userId: String): Single<SplitOrder?>
    /**
     * Synchronous and nullable. getSplitOrderInviteLink is the Single-based way to get a link.
     */
    fun getCachedInviteLink(): ShareLink.SplitOrderInviteLink?
    fun hasSplitOrder(orderId: Long): Boolean
    fun cancelSplitOrder(orderId: String): Completable
    /**
     * Takes the invite link itself rather than an order id.
     */
    fun joinSplitOrder(link: String): Single<SplitOrder?>
    fun closeSplitOrder(orderId: String): Completable
    fun createSplitOrder(orderId: String): Single<SplitOrder>
}
