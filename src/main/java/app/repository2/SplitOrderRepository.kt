/*
 * Manages split orders by order id: creating, joining, closing and cancelling a split, unbinding
 * items, and looking up participants and invite links.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.split_order.SplitOrder
import com.redmadrobot.plazius.model.app.split_order.SplitUserInfo
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Order ids are String; order item ids (unbindItem, getSplitOrderForUser, hasSplitOrder) are Long.
 */
interface SplitOrderRepository {
    /**
     * userIds selects which participants' info is returned for the order.
     */
    fun getSplitUsers(orderId: String, userIds: List<String>): Single<List<SplitUserInfo>>
    fun getSplitOrderInviteLink(orderId: String): Single<ShareLink.SplitOrderInviteLink>
    /**
     * Returns a SplitOrder rather than a Completable, so callers receive the order state after
     * unbinding.
     */
    fun unbindItem(itemId: Long, orderId: String): Single<SplitOrder>
    fun getSplitOrderForUser(itemId: Long, orderId: String): Single<SplitOrder>
    /**
     * Returns the cached invite link synchronously, or null if there is none.
     */
    fun getCachedInviteLink(): ShareLink.SplitOrderInviteLink?
    fun hasSplitOrder(itemId: Long): Boolean
    fun cancelSplitOrder(orderId: String): Completable
    fun joinSplitOrder(orderId: String): Single<SplitOrder>
    fun closeSplitOrder(orderId: String): Completable
    fun createSplitOrder(orderId: String): Single<SplitOrder>
}
