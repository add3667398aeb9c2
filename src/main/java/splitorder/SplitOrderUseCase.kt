/*
 * Drives the split-bill screen for one order link: it creates or joins a split order through the
 * repository, pairs each SplitOrder with its users, and turns that pair into screen state and
 * close actions. initSplitOrder, getSplitOrderStatus and updateOrderItemBindState all feed
 * OrderAndUsersData into the same builders, buildSplitOrderData and applyOrderElements. Avatar,
 * participant and item rows are therefore derived the same way whether the data comes from
 * creation, polling or an item toggle. Leaving the split goes through loadOrderParams or
 * sendServerRequest, which return CloseOrderWithFeedBackAction values from toFailureState instead
 * of erroring. Most remaining public methods forward analytics or duration events, and the lazily
 * parsed avatar palette is the only value the class itself caches.
 */
package splitorder

import analytics.Analytics
import analytics.EventDurationTracker
import android.graphics.Color
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.split_order.SelectionType
import com.redmadrobot.plazius.model.app.split_order.SlitOrderListItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrder
import com.redmadrobot.plazius.model.app.split_order.SplitOrderAvatarInfo
import com.redmadrobot.plazius.model.app.split_order.SplitOrderData
import com.redmadrobot.plazius.model.app.split_order.SplitOrderInviteItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderParticipantItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderParticipantListItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderProcessDialogType
import com.redmadrobot.plazius.model.app.split_order.SplitOrderUserChosenItem
import com.redmadrobot.plazius.model.app.split_order.SplitOrderUserChosenOverallItem
import com.redmadrobot.plazius.model.app.split_order.SplitUserInfo
import com.redmadrobot.plazius.model.app.split_order.calcPrice
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import config.AppConfigManager
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import logging.Logger
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import app.repository2.OrderPaymentRepository
import app.repository2.SplitOrderRepository
import app.repository2.UserProfileRepository
import resources.ResourceManager
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.isNetworkException
import ru.evnovel.guestapp.utils.processError
import rx.applySchedulers
import rx.completeWithResult
import rx.flatMapResult
import rx.isRetryError
import rx.mapResult
import rx.mapSingleResult
import app.rx.retryWithDelay
import app.rx.toSingle
import rx.toSingletonList
import app.validation.CheckParams
import splitparams.OrderAndUsersData
import splitparams.OrderParams
import splitparams.SplitOrderParams
import app.splitorder.ProcessEvent
import splitparams.SplitSource
import splitparams.SubOrderParams
import ru.evnovel.client.R.array as AppArrays
import ru.evnovel.client.R.string as AppStrings
import app.visits.DisposableScope

/**
 * UseCase для работы с разделёнными заказами.
 */
class SplitOrderUseCase(
    private val repository: SplitOrderRepository,
    private val orderRepository: OrderPaymentRepository,
    private val appConfigManager: AppConfigManager,
    private val profileRepository: UserProfileRepository,
    private val analytics: Analytics,
    private val resourceManager: ResourceManager,
    private val eventDurationTracker: EventDurationTracker,
    private val crashReporter: CrashReporter
) : DisposableScope() {

    /**
     * Parsed from the string-array resource on first access and reused afterwards, so every order
     * built in this instance maps a given user index to the same color.
     */
    private val avatarColors: List<Int> by lazy {
        resourceManager.getStringArray(AppArrays.AVATAR_COLORS)
            .map { Color.parseColor(it) }
    }

    /**
     * Reports one throwable to both the split-order and the selection error trackers, so the same
     * failure is counted under both.
     */
    private fun logNonFatal(throwable: Throwable, organizationId: String) {
        eventDurationTracker.trackSplitOrderError(throwable, organizationId)
        eventDurationTracker.trackSelectionError(throwable, organizationId)
    }

    private fun logInviteLinkError(throwable: Throwable, organizationId: String) {
        eventDurationTracker.trackInviteLinkError(throwable, organizationId)
    }

    private fun logSubOrderError(throwable: Throwable, organizationId: String) {
        eventDurationTracker.trackSubOrderError(throwable, organizationId)
    }

    /**
     * Turns a failed create-split request into a screen event. The checks run in order, so an
     * error that is both a retry error and a network error shows the blocking dialog rather than
     * just hiding it.
     */
    private fun toErrorState(throwable: Throwable): Single<ProcessEvent> {
        Logger.tag("SplitOrderUseCase").e(throwable, "Order split error")
        return when {
            throwable.isRetryError() -> {
                // Only an XException can supply its own message; for any other throwable, or when
                // no message is found, the default error string is used below.
                val message = (throwable as? XException)?.getErrorMessage(
                    resourceManager,
                    crashReporter,
                    "SplitOrderUseCase",
                    AppStrings.ERROR_DEFAULT
                )
                // A retry error keeps the user on a blocking dialog with a message.
                ProcessEvent.ShowBlockProcessDialog(
                    message ?: resourceManager.getString(AppStrings.ERROR_DEFAULT),
                ).toSingle()
            }
            throwable.isNetworkException() -> {
                // A network failure only closes the current dialog, leaving state as it was.
                ProcessEvent.HideDialog.toSingle()
            }
            else -> {
                // Any other error resets the screen state.
                ProcessEvent.ResetState.toSingle()
            }
        }
    }

    /**
     * Builds the state the screen moves to after leaving the split, chosen by the concrete type of
     * params.paymentParams.
     */
    private fun buildServerRequest(
        params: SplitOrderParams,
        hasOtherParticipants: Boolean,
    ): Single<ReviewState> {
        // With other participants in the order there is nothing to request
        if (hasOtherParticipants) {
            return ReviewState.Empty.toSingle()
        }
        // Recorded before the when below, so the trace is also sent for the CheckParams and
        // fallback branches that make no request.
        sendServerRequest2Trace()
        // OrderParams checks in to the order and builds the check screen's params. CheckParams makes
        // no network call and only opens the order's updating screen.
        return when (val paymentParams = params.paymentParams) {
            is OrderParams -> {
                // The same link is wrapped in a Table both for the check-in call and for the
                // resulting CheckParams, so both refer to one table.
                orderRepository.checkIn(Table(params.link))
                    .applySchedulers()
                    .map<ReviewState> { orderElements ->
                        ReviewState.Payment(
                            CheckParams(
                                false,
                                false,
                                OrderType.REGULAR,
                                paymentParams.checkInType,
                                params.checkInInfo.id,
                                Table(params.link),
                                orderElements,
                            )
                        )
                    }
            }

            is CheckParams -> {
                // Built synchronously from data already in params.
                val updatingParams = OrderUpdatingParams(
                    params.link,
                    null,
                    true,
                    false,
                    params.checkInInfo,
                )
                // Wrapped in a Single only so every branch returns the same type.
                ReviewState.Check(updatingParams).toSingle()
            }

            else -> ReviewState.Empty.toSingle()
        }
    }

    /**
     * Releases an item from the current user and then reloads the users named in the returned
     * order, so the screen gets both in one OrderAndUsersData.
     */
    private fun unbindOrderItem(itemId: Long, link: String): Single<OrderAndUsersData> {
        return repository.unbindItem(itemId, link)
            .flatMap { splitOrder ->
                repository.getSplitUsers(link, splitOrder.users)
                    .map { users -> OrderAndUsersData(splitOrder, users) }
            }
    }

    /**
     * Claims an item for the current user; the user lookup mirrors unbindOrderItem so both toggles
     * yield the same data shape.
     */
    private fun bindOrderItem(itemId: Long, link: String): Single<OrderAndUsersData> {
        return repository.getSplitOrderForUser(itemId, link)
            .flatMap { splitOrder ->
                repository.getSplitUsers(link, splitOrder.users)
                    .map { users -> OrderAndUsersData(splitOrder, users) }
            }
    }

    /**
     * Derives all screen state for one snapshot of the split order.
     */
    private fun buildSplitOrderData(
        order: SplitOrder,
        users: List<SplitUserInfo>,
        info: OrganizationCheckInInfo,
    ): SplitOrderData {
        val currency = info.currency
        // first throws NoSuchElementException when no user is marked isCurrentUser, so the users
        // list must contain the current user.
        val current = users.first { it.isCurrentUser }
        // Everyone except the current user; these become the participant rows.
        val filteredParticipants = users.filter { !it.isCurrentUser }

        // Number of order items taken by each user
        val itemsCountByUser = LinkedHashMap<String, Int>()
        // Example: items owned by a, a, b and one unowned item give {a=2, b=1}; unowned items are
        // not counted.
        for (item in order.items) {
            val userId = item.userId
            if (userId != null) {
                itemsCountByUser[userId] = (itemsCountByUser[userId] ?: 0) + 1
            }
        }

        // Keyed by user id. If two users share an id, associateBy keeps the last one.
        val avatars = users.associateBy { it.id }.mapValues { (_, userInfo) ->
            val imageUrl = userInfo.imageUrl
            // The color comes from the user's position in the full users list, current user
            // included, so it stays stable while the list order is stable.
            val colorBg = pickAvatarColor(users.indexOf(userInfo))
            val numberUsers = itemsCountByUser[userInfo.id] ?: 0
            SplitOrderAvatarInfo(colorBg, imageUrl, numberUsers, userInfo.id)
        }

        // The third argument is true only when the participant has no paid item in the order.
        val toSplitOrderItemsState = filteredParticipants.map { participant ->
            val checkAlreadyPaid = order.items.any {
                it.isPaid && it.userId == participant.id
            }
            SplitOrderParticipantItem(
                toTitleInfo(participant),
                avatars[participant.id] ?: SplitOrderAvatarInfo.default,
                !checkAlreadyPaid,
            )
        }
        // Item rows are built for every item, paid or not, with ownership resolved against the
        // current user.
        val orderListItems = buildSelectionItems(order.items, avatars, current, currency)
        // The current user's choice is their own unpaid items; paid items drop out of the
        // selection and the total.
        val selectionChoose = order.items.filter { it.userId == current.id && !it.isPaid }
        val subOrderId = order.subOrderId
        val orderItemState = selectionChoose.map {
            SplitOrderUserChosenItem(it.id, it.name, it.price.toInt(), currency, it.modifiers)
        }
        // The total uses calcPrice per item, while each chosen row shows only price truncated to
        // Int, so the rows need not add up to this total.
        val totalOfferedAmount = selectionChoose.sumOf { it.calcPrice() }
        val userChosenState = SplitOrderUserChosenOverallItem(totalOfferedAmount, currency)
        val avatarCurrent = avatars[current.id] ?: SplitOrderAvatarInfo.default
        // Receives the organization's isSplitInviteSupported flag as the isNewChiefFlow argument.
        val listItemsState = withInviteItem(toSplitOrderItemsState, info.isSplitInviteSupported)
        // Arguments are positional, so their order must match SplitOrderData's constructor; the
        // second one is always null here.
        return SplitOrderData(
            subOrderId,
            null,
            avatarCurrent,
            totalOfferedAmount,
            currency,
            listItemsState,
            orderListItems,
            orderItemState,
            userChosenState,
            order.status,
            selectionChoose.size,
        )
    }

    private fun sendServerRequest2Trace() {
        eventDurationTracker.trackServerRequest()
    }

    /**
     * Maps every order item to a list row, in the order's item order.
     */
    private fun buildSelectionItems(
        items: List<SplitOrderItem>,
        avatars: Map<String, SplitOrderAvatarInfo>,
        current: SplitUserInfo,
        currency: CurrencyInfo,
    ): List<SlitOrderListItem> {
        return items.map { item ->
            val isCheck = item.isPaid
            val selectionType = resolveSelectionType(item.userId, current.id)
            // Example: an unpaid item owned by nobody or by the current user is flagged canceled,
            // an unpaid item owned by another participant is not, and a paid item never is.
            val isCanceled = !isCheck && selectionType != SelectionType.PARTICIPANT
            // Asks the repository per item, so the cart flag reflects repository state at build
            // time, not the order snapshot.
            val isInCart = repository.hasSplitOrder(item.id)
            // The avatar is copied with selectedDishes set to 0, and it is null when the item has
            // no owner or its owner is not among the loaded users.
            SlitOrderListItem(
                avatars[item.userId]?.copy(selectedDishes = 0),
                item.id,
                item.name,
                item.price.toInt(),
                currency,
                item.modifiers,
                !item.isPaid,
                item.isPaid,
                isInCart,
                isCanceled,
                selectionType,
            )
        }
    }

    /**
     * Prepends the invite row only when both the remote config switch and the passed flag are on;
     * otherwise the participants pass through unchanged.
     */
    private fun withInviteItem(
        items: List<SplitOrderParticipantListItem>,
        isNewChiefFlow: Boolean,
    ): List<SplitOrderParticipantListItem> {
        // Read from the repository cache, with no request made here.
        val dynamicLink = repository.getCachedInviteLink()
        return if (appConfigManager.isInviteToSplitEnabled() && isNewChiefFlow) {
            // The first argument is true when there are no other participants, so the invite row
            // knows it stands alone.
            SplitOrderInviteItem(items.isEmpty(), dynamicLink).toSingletonList() + items
        } else {
            items
        }
    }

    /**
     * Emits a fresh list of close actions for each poll of the order.
     */
    fun getSplitOrderStatus(params: SplitOrderParams): Observable<List<CloseAction>> {
        // Polls the order every few seconds and keeps polling after errors
        return repository.joinSplitOrder(params.link)
            .toObservable()
            .repeatWhen { it.delay(3L, TimeUnit.SECONDS) }
            .retryWhen { it.retryWithDelay() }
            .flatMap { splitOrder ->
                repository.getSplitUsers(params.link, splitOrder.users)
                    .map { users -> OrderAndUsersData(splitOrder, users) }
                    .toObservable()
            }
            .mapResult(
                { applyOrderElements(it, params) },
                { listOf(toErrorItem(it, params.checkInInfo.id)) },
            )
    }

    /**
     * Leaves the split by cancelling it, then hands back sub-order params on the Right side or a
     * feedback action on the Left side.
     */
    fun loadOrderParams(params: SplitOrderParams): Single<Either<CloseOrderWithFeedBackAction, SubOrderParams>> {
        // Failures are logged as sub-order errors and converted by toFailureState, so the caller
        // gets a value rather than a stream error.
        return repository.cancelSplitOrder(params.link).completeWithResult(
            {
                // Unlike the SubOrderParams in applyOrderElements, this one carries null in the
                // sub-order id position.
                SubOrderParams(
                    params.link,
                    null,
                    params.orderAmount,
                    params.paymentParams,
                    params.checkInInfo,
                ).right()
            },
            { error ->
                logSubOrderError(error, params.checkInInfo.id)
                toFailureState(error).left()
            },
        )
    }

    /**
     * Shows the participant's name when present and falls back to the phone otherwise.
     */
    fun toTitleInfo(participant: SplitUserInfo): SplitOrderParticipantItem.TitleInfo {
        val name = participant.name
        return if (name != null) {
            SplitOrderParticipantItem.TitleInfo.Name(name)
        } else {
            SplitOrderParticipantItem.TitleInfo.Phone(participant.phone)
        }
    }

    fun getUserInfo(): Single<UserInfo> {
        return profileRepository.getUserInfo2()
    }

    /**
     * Emits the invite link only when the organization supports split invites and the remote
     * switch is on; otherwise it completes empty.
     */
    fun initSplitLink(params: SplitOrderParams): Maybe<ShareLink.SplitOrderInviteLink> {
        return if (params.checkInInfo.isSplitInviteSupported && appConfigManager.isInviteToSplitEnabled()) {
            // Failures are logged and then still passed on to the subscriber, because doOnError
            // does not consume the error.
            repository.getSplitOrderInviteLink(params.link)
                .doOnError { logInviteLinkError(it, params.checkInInfo.id) }
                .toMaybe()
        } else {
            Maybe.empty()
        }
    }

    /**
     * Creates the split order for the link, loads its users and emits the combined data as an
     * OrderDataUpdate; failures are mapped by toErrorState into a dialog, hide or reset event.
     */
    fun initSplitOrder(params: SplitOrderParams): Single<ProcessEvent> {
        return repository.createSplitOrder(params.link)
            .flatMap { splitOrder ->
                repository.getSplitUsers(params.link, splitOrder.users)
                    .map { users -> OrderAndUsersData(splitOrder, users) }
            }
            .flatMapResult(
                { ProcessEvent.OrderDataUpdate(it).toSingle() },
                { toErrorState(it) },
            )
    }

    fun sendServerRequest(
        params: SplitOrderParams,
        hasOtherParticipants: Boolean,
        isNewChiefFlow: Boolean,
    ): Single<Either<CloseOrderWithFeedBackAction, ReviewState>> {
        // Only the new chief flow confirms the split first: the guest closes the split, so the whole
        // order is paid as one. If confirming fails, the review state is never built and the error
        // maps to a failure action.
        val serverRequest = if (isNewChiefFlow) {
            // andThen below only subscribes to the review-state request after this call completes,
            // so a close failure skips it.
            repository.closeSplitOrder(params.link)
        } else {
            // Already completed, so in the old flow the review state is requested at once.
            Completable.complete()
        }
        return serverRequest
            .andThen(buildServerRequest(params, hasOtherParticipants))
            .mapSingleResult(
                { reviewState -> reviewState.right() },
                { throwable -> toFailureState(throwable).left() },
            )
    }

    fun trackInviteFriendClick(
        organizationId: String,
        organizationName: String,
        orderId: String,
    ) {
        analytics.track(
            Events.splitOrderInviteFriendClickEvent(
                organizationId = organizationId,
                organizationName = organizationName,
                orderId = orderId,
            )
        )
    }

    fun trackEmptyOrderDuration(
        organizationId: String,
        orderItems: List<SlitOrderListItem>,
        isEmptyOrderShown: () -> Boolean,
    ) {
        // Starts timing only for an empty list the screen has not shown as empty yet; a non-empty
        // list ends in trackOrderLoaded, and an already shown empty list records nothing.
        if (!isEmptyOrderShown() && orderItems.isEmpty()) {
            eventDurationTracker.startEvent(DurationEvent.EmptyOrderToOrderEvent())
        } else if (orderItems.isNotEmpty()) {
            eventDurationTracker.trackOrderLoaded(organizationId)
        }
    }

    fun trackCloseConfirmTap(
        organizationId: String,
        organizationName: String,
        orderId: String,
    ) {
        analytics.track(
            Events.splitOrderCloseConfirmTapEvent(
                organizationId = organizationId,
                organizationName = organizationName,
                orderId = orderId,
            )
        )
    }

    fun trackExpandedPanelShown(
        organizationId: String,
        organizationName: String,
        orderId: String,
    ) {
        analytics.track(
            Events.splitOrderExpandedPanelShownEvent(
                organizationId = organizationId,
                organizationName = organizationName,
                orderId = orderId,
            )
        )
    }

    fun trackSelectionOpen(
        organizationId: String,
        organizationName: String,
        orderId: String,
        splitSource: SplitSource,
    ) {
        analytics.track(
            Events.splitOrderSelectionOpenEvent(
                organizationId = organizationId,
                organizationName = organizationName,
                orderId = orderId,
                splitSource = splitSource,
            )
        )
    }

    fun trackYouChoseButtonClick(
        organizationId: String,
        organizationName: String,
        orderId: String,
    ) {
        analytics.track(
            Events.splitOrderYouChoseButtonClickEvent(
                organizationId = organizationId,
                organizationName = organizationName,
                orderId = orderId,
            )
        )
    }

    /**
     * Maps a polling or toggle failure to one close action. Only SplitOrderCompletedException in
     * the first handler ends the split, other errors there are ignored, and the last handler logs
     * the throwable through logNonFatal.
     */
    fun toErrorItem(error: Throwable, organizationId: String): CloseAction {
        Logger.tag("SplitOrderUseCase").d(error)
        return error.processError(
            {
                if (it is XException.OrderException.SplitOrderCompletedException) {
                    CloseAction.Canceled(SplitOrderProcessDialogType.Canceled)
                } else {
                    CloseAction.Ignore
                }
            },
            {
                CloseAction.Text(resourceManager.getString(AppStrings.ERROR_UNKNOWN))
            },
            { CloseAction.Ignore },
            { logNonFatal(it, organizationId) },
        )
    }

    fun trackInviteFriendDuration() {
        eventDurationTracker.startEvent(DurationEvent.InviteFriendToSplitEvent())
    }

    fun trackSubOrderToChequeDuration() {
        eventDurationTracker.startEvent(DurationEvent.SubOrderToChequeEvent())
    }

    fun markOrderShown(organizationId: String) {
        // Both events are recorded, opened first, for the same organization.
        eventDurationTracker.trackOrderOpened(organizationId)
        eventDurationTracker.trackOrderShown(organizationId)
    }

    fun stopOrderTracking(organizationId: String) {
        eventDurationTracker.trackOrderClosed(organizationId)
    }

    /**
     * Toggles the current user's claim on an item: own items are released, free items are claimed.
     */
    fun updateOrderItemBindState(
        orderItem: SlitOrderListItem,
        params: SplitOrderParams,
    ): Maybe<List<CloseAction>> {
        val updateItemRequest = when (orderItem.selectionType) {
            SelectionType.CURRENT_USER -> unbindOrderItem(orderItem.itemId, params.link)
            SelectionType.NONE -> bindOrderItem(orderItem.itemId, params.link)
            // An item owned by another participant cannot be toggled, so nothing is emitted.
            SelectionType.PARTICIPANT -> return Maybe.empty()
        }
        val unit = TimeUnit.SECONDS
        // Each attempt must succeed within 2 seconds, then its result is held for 1 second.
        // Failures go to retryWithDelay, and firstOrError takes the first successful result back
        // to a Single.
        return updateItemRequest
            .timeout(2L, unit)
            .delay(1L, unit)
            .toObservable()
            .retryWhen { it.retryWithDelay() }
            .firstOrError()
            .mapSingleResult(
                { applyOrderElements(it, params) },
                { listOf(toErrorItem(it, params.checkInInfo.id)) },
            )
            .toMaybe()
    }

    /**
     * Turns a failure into the feedback shown when leaving the split. The message is resolved once
     * up front and shared by the closed-order, default and fallback branches.
     */
    fun toFailureState(error: Throwable): CloseOrderWithFeedBackAction {
        Logger.tag("SplitOrderUseCase").d(error)

        val errorMessage = error.getErrorMessage(
            resourceManager,
            crashReporter,
            "SplitOrderUseCase"
        )
        return error.processError(
            {
                // Branch order matters only for readability; each case matches a distinct
                // exception type.
                when (it) {
                    is XException.OrderException.OrderIsClosedException ->
                        CloseOrderWithFeedBackAction.OrderClosed(errorMessage)
                    is XException.TimeOutException ->
                        CloseOrderWithFeedBackAction.Text(resourceManager.getString(AppStrings.ERROR_TIMEOUT))
                    is XException.OrderException.SplitOrderCompletedException ->
                        CloseOrderWithFeedBackAction.Canceled(SplitOrderProcessDialogType.Canceled)
                    else -> CloseOrderWithFeedBackAction.Text(errorMessage)
                }
            },
            {
                CloseOrderWithFeedBackAction.Text(resourceManager.getString(AppStrings.ERROR_UNKNOWN))
            },
            { CloseOrderWithFeedBackAction.Text(errorMessage) },
        )
    }

    /**
     * Wraps the index around the palette. Example: with 5 colors, index 7 gives color 2, so users
     * past the palette size reuse colors.
     */
    fun pickAvatarColor(index: Int): Int {
        return avatarColors[index % avatarColors.size]
    }

    /**
     * Converts one snapshot into the actions the screen applies, always starting with the order
     * data itself.
     */
    fun applyOrderElements(
        data: OrderAndUsersData,
        params: SplitOrderParams,
    ): List<CloseAction> {
        val orderData = buildSplitOrderData(data.order, data.users, params.checkInInfo)
        val command = CloseAction.Data(orderData)
        val subOrderId = orderData.subOrderId
        // The sub-order id is checked first, so a snapshot that has a sub-order id and a PAID
        // status yields Data plus Sub, never Canceled.
        val statusItem = if (subOrderId != null) {
            CloseAction.Sub(
                SubOrderParams(
                    params.link,
                    subOrderId,
                    params.orderAmount,
                    params.paymentParams,
                    params.checkInInfo,
                )
            )
        } else if (orderData.splitStatus == OrderStatus.PAID || orderData.splitStatus == OrderStatus.CLOSED) {
            CloseAction.Canceled(SplitOrderProcessDialogType.Canceled)
        } else {
            null
        }
        // listOfNotNull drops the missing status action, so the result has one or two elements.
        return listOfNotNull(command, statusItem)
    }

    /**
     * Example: null gives NONE, an id equal to currentUserId gives CURRENT_USER, and any other id
     * gives PARTICIPANT.
     */
    fun resolveSelectionType(userId: String?, currentUserId: String): SelectionType {
        return when (userId) {
            null -> SelectionType.NONE
            currentUserId -> SelectionType.CURRENT_USER
            else -> SelectionType.PARTICIPANT
        }
    }

    companion object
}
