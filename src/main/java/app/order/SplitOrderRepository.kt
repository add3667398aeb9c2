/*
 * Wraps the split-order network API in Rx calls that each get an auth string through
 * makeAuthRequestSingle or makeAuthRequestCompletable from BaseAuthRepository and convert network
 * models into app models. Some results are kept in memory: the last invite link, the last
 * participant list with the ids it was loaded for, and the ids of items whose bind or unbind
 * request is in flight. createSplitOrder clears all of this before starting a new split, so data
 * from an earlier order is not served for the new one. Several calls pass HTTP 403 to
 * onHttpErrorReplace with SplitOrderCompletedException.
 */
package app.order

import app.auth.AuthHolder
import logging.Logger
import app.network.unwrapData
import app.repository.BaseAuthRepository
import app.rx.onHttpErrorReplace
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.split_order.SplitOrder
import com.redmadrobot.plazius.model.app.split_order.SplitUserInfo
import com.redmadrobot.plazius.model.converter.split_order.SplitInviteLinkConverter
import com.redmadrobot.plazius.model.converter.split_order.SplitOrderConverter
import com.redmadrobot.plazius.model.converter.split_order.SplitUserInfoConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.split_order.SplitOrderRequest
import com.redmadrobot.plazius.network.request.split_order.SplitOrderSubOrderRequest
import com.redmadrobot.plazius.network.request.split_order.SwitchSplitOrderItemRequest
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException
import java.util.concurrent.ConcurrentSkipListSet

class SplitOrderRepository(
    private val apiHolder: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), app.repository2.SplitOrderRepository {

    /**
     * Written by the invite-link success callback and cleared by createSplitOrder;
     * getCachedInviteLink reads it without making a request.
     */
    @Volatile
    private var inviteLink: ShareLink.SplitOrderInviteLink? = null
    /**
     * Ids that participants were last loaded for, set together with participants only after a
     * successful load; List equality is order-sensitive, so the same ids in another order trigger
     * a new request.
     */
    private var userIds: List<String> = emptyList()
    private var participants: List<SplitUserInfo> = emptyList()

    // Ids of order items with a bind/unbind request in flight
    private val pendingItemIds = ConcurrentSkipListSet<Long>()

    override fun getSplitUsers(
        orderId: String,
        usersIdsList: List<String>
    ): Single<List<SplitUserInfo>> {
        // needReload is true when the cached list can be reused. Both fields start empty, so a
        // call with an empty id list before any load returns the empty list with no request.
        val needReload = userIds == usersIdsList
        // The ids are stored only once their participants have loaded, so a repeat call after a
        // failed or unfinished request loads again.

        return if (needReload) {
            Single.just(participants)
        } else {
            // On success the private loader stores the new participants and their ids.
            makeAuthRequestSingle { authString -> getSplitOrderParticipants(authString, orderId, usersIdsList) }
        }
    }

    override fun getSplitOrderInviteLink(orderId: String): Single<ShareLink.SplitOrderInviteLink> {
        return makeAuthRequestSingle { authString -> getSplitOrderInviteLink(authString, orderId) }
    }

    override fun unbindItem(itemId: Long, orderId: String): Single<SplitOrder> {
        return makeAuthRequestSingle { authString -> unbindOrderItemWithUser(authString, itemId, orderId) }
    }

    /**
     * Binds the item to the current user and returns the updated split order; unbindItem is the
     * matching call for removal.
     */
    override fun getSplitOrderForUser(itemId: Long, orderId: String): Single<SplitOrder> {
        return makeAuthRequestSingle { authString -> bindOrderItemWithUser(authString, itemId, orderId) }
    }

    override fun getCachedInviteLink(): ShareLink.SplitOrderInviteLink? {
        return inviteLink
    }

    /**
     * True only while a bind or unbind for that item is in flight: the id is added when the
     * request chain is built and removed on success or error.
     */
    override fun hasSplitOrder(itemId: Long): Boolean {
        return pendingItemIds.contains(itemId)
    }

    /**
     * Neither this nor closeSplitOrder clears the cached link, participants or pending ids; only
     * createSplitOrder does.
     */
    override fun cancelSplitOrder(orderId: String): Completable {
        return makeAuthRequestCompletable { authString ->
            apiHolder.provide().subOrderSplitOrder(
                SplitOrderSubOrderRequest(
                    authString,
                    orderId
                )
            )
        }
    }

    /**
     * Fetches the split's current status. A 403 is passed to onHttpErrorReplace with
     * SplitOrderCompletedException, so joining a finished split fails with that error.
     */
    override fun joinSplitOrder(orderId: String): Single<SplitOrder> {
        return makeAuthRequestSingle { authString ->
            apiHolder.provide()
                .getSplitOrderStatus(authString, orderId)
                .onHttpErrorReplace(
                    403,
                    XException.OrderException.SplitOrderCompletedException()
                )
                .unwrapData()
                .map(SplitOrderConverter::fromNetwork)
        }
    }

    override fun closeSplitOrder(orderId: String): Completable {
        return makeAuthRequestCompletable { authString ->
            apiHolder.provide().leaveSplitOrder(
                    SplitOrderRequest(
                            authString,
                            orderId
                    )
            )
        }
    }

    override fun createSplitOrder(orderId: String): Single<SplitOrder> {
        // The reset runs when this method is called, before the request is subscribed, so even if
        // the start request fails, the earlier order's link, participants and pending items are
        // already gone.
        inviteLink = null
        userIds = emptyList()
        participants = emptyList()
        pendingItemIds.clear()
        return makeAuthRequestSingle { authString ->
            apiHolder.provide()
                .startSplitOrder(
                    SplitOrderRequest(
                        authString,
                        orderId
                    )
                )
                .unwrapData()
                .map(SplitOrderConverter::fromNetwork)
        }
    }

    private fun getSplitOrderParticipants(
        authString: String,
        orderId: String,
        usersIdsList: List<String>
    ): Single<List<SplitUserInfo>> {
        return apiHolder.provide()
            .getSplitOrderParticipants(authString, orderId, usersIdsList)
            .onHttpErrorReplace(
                403,
                XException.OrderException.SplitOrderCompletedException()
            )
            .unwrapData()
            .map {
                // Each user is converted together with the auth string, which
                // SplitUserInfoConverter receives alongside the network model.
                it.map { userInfo ->
                    SplitUserInfoConverter.fromNetwork(
                        userInfo,
                        authString
                    )
                }
            }
            .doOnSuccess {
                // Participants and ids are stored only here, on success, so a failed load leaves
                // the previous cache unchanged.
                this.participants = it
                this.userIds = usersIdsList
            }
    }

    private fun getSplitOrderInviteLink(
        authString: String,
        orderId: String
    ): Single<ShareLink.SplitOrderInviteLink> {
        // The API takes the order id before the auth string here, unlike the other calls.
        return apiHolder.provide()
            .getSplitInviteLink(orderId, authString)
            .unwrapData()
            .map { SplitInviteLinkConverter.fromNetwork(it) }
            .doOnSuccess {
                this.inviteLink = it
            }
    }

    private fun bindOrderItemWithUser(
        authString: String,
        itemId: Long,
        orderId: String
    ): Single<SplitOrder> {
        // Marked pending before the request so hasSplitOrder reports the item while the call runs.
        pendingItemIds.add(itemId)

        // Errors are logged and still passed on to the subscriber. The final doOnEvent fires on
        // both success and error and removes the id from the pending set.
        return apiHolder.provide()
            .bindOrderItemWithUser(
                SwitchSplitOrderItemRequest(
                    authString,
                    orderId,
                    itemId
                )
            )
            .onHttpErrorReplace(
                403,
                XException.OrderException.SplitOrderCompletedException()
            )
            .unwrapData()
            .map(SplitOrderConverter::fromNetwork)
            .doOnError { e ->
                Logger
                    .tag("SplitOrderDataRepository").e(
                        e,
                        "error occurred on mapAndNotifySource"
                    )
            }
            .doOnEvent { _, _ ->
                pendingItemIds.remove(itemId)
            }
    }

    private fun unbindOrderItemWithUser(
        authString: String,
        itemId: Long,
        orderId: String
    ): Single<SplitOrder> {
        // Same pending-id handling as bindOrderItemWithUser, but against the unbind endpoint.
        pendingItemIds.add(itemId)

        return apiHolder.provide()
            .unbindOrderItemWithUser(
                SwitchSplitOrderItemRequest(
                    authString,
                    orderId,
                    itemId
                )
            )
            .onHttpErrorReplace(
                403,
                XException.OrderException.SplitOrderCompletedException()
            )
            .unwrapData()
            .map(SplitOrderConverter::fromNetwork)
            .doOnError { e ->
                Logger
                    .tag("SplitOrderDataRepository").e(
                        e,
                        "error occurred on mapAndNotifySource"
                    )
            }
            .doOnEvent { _, _ ->
                pendingItemIds.remove(itemId)
            }
    }

    companion object
}
