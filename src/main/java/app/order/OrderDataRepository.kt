/*
 * Builds the order screen's data and runs order payment against the backend API, wrapping each
 * authorised call in the base class's user-id helpers. Check-in turns a check-in kind into payment
 * data, enriches it with extra order and organization info, then zips bonus or loyalty elements
 * with a payment state derived from the order status. Payment sends a pay-for-order request and
 * then keeps polling the payment result while it reports in-progress, finally computing earned
 * bonuses through OrderPaymentCalculator. Most chains end in ioToMainSingle, and the polling steps
 * repeat it.
 */
package app.order

import analytics.Analytics
import app.auth.AuthHolder
import app.checkout.OrderPaymentCalculator
import app.network.unwrapData
import app.repository.BaseAuthRepository
import app.repository2.OrderPaymentRepository
import resources.ResourceManager
import app.rx.ioToMainSingle
import app.rx.toSingle
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.OrderPaymentAndLoyaltyResult
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.OrderPaymentState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentDataResponse
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResultPreview
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationVariant
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import com.redmadrobot.plazius.model.app_logic.order.AbonementOrder
import com.redmadrobot.plazius.model.app_logic.order.CheckInData
import com.redmadrobot.plazius.model.app_logic.order.ChequeCode
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.PreOrder
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.app_logic.order.VitrinaOrder
import com.redmadrobot.plazius.model.app_logic.order.order_state.isCashChosen
import com.redmadrobot.plazius.model.app_logic.order.toPaymentData
import com.redmadrobot.plazius.model.converter.OrderExtraInfoConverter
import com.redmadrobot.plazius.model.converter.OrderPaymentResultConverter
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.PaymenResponseConverter
import com.redmadrobot.plazius.model.converter.WalletPaymentConverter
import com.redmadrobot.plazius.model.converter.loyalty.LoyaltyResultConverter
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.ActivateChequeCodeRequest
import com.redmadrobot.plazius.network.request.PayForOrderRequest
import com.redmadrobot.plazius.network.request.marketing_campaigns.LoyaltyResultPreviewRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Each call goes through api.provide() rather than a stored Api instance, and analytics is used
 * only when a payment is sent.
 */
class OrderDataRepository(
    private val api: ApiHolder<Api>,
    private val resourceManager: ResourceManager,
    private val analytics: Analytics,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder),
    OrderPaymentRepository {

    // region checkIn methods

    override fun checkIn(checkInData: CheckInData): Single<OrderElements> {
        // The chain has three stages: fetch the raw payment data, enrich it with extra info and
        // organization info, then attach bonus or loyalty elements and the payment state. Errors
        // from any stage are logged here and still reach the subscriber.
        return makeAuthRequestSingle { userId ->
            loadPaymentDataFor(userId, checkInData)
                .flatMap { response ->
                    Single.zip(
                        Single.just(response),
                        api.provide().getOrderExtraInfo(response.order.orderId, userId).unwrapData()
                            .map { OrderExtraInfoConverter.fromNetwork(it) },
                        api.provide().getOrganizationInfo(response.order.organizationId, userId)
                            .map { OrganizationInfoConverter.fromNetwork(it) }
                    ) { paymentResponse: PaymentDataResponse,
                        extraInfo: OrderExtraInfo,
                        organizationInfo: OrganizationInfo ->
                        paymentResponse.toPaymentData(checkInData, extraInfo, organizationInfo)
                    }
                }
                .flatMap { loadOrderElements(it, userId) }
                .doOnError { Timber.tag("OrderDataRepository").e(it, "Payment data failed to load") }
        }
    }

    /**
     * Cheque codes go through activation and are always treated as REGULAR orders. Other kinds
     * load by order id and carry their own OrderType. Any other CheckInData subtype throws as soon
     * as this function is called, instead of returning an error Single.
     */
    private fun loadPaymentDataFor(userId: String, checkInData: CheckInData): Single<PaymentDataResponse> =
        when (checkInData) {
            is ChequeCode -> activateTalvoVio2(userId, checkInData.talvoVio)
            is Table -> loadPaymentDataByOrder(userId, checkInData.orderId, OrderType.REGULAR)
            is PreOrder -> loadPaymentDataByOrder(userId, checkInData.orderId, OrderType.PREORDER)
            is AbonementOrder -> loadPaymentDataByOrder(userId, checkInData.orderId, OrderType.ABONEMENT)
            is VitrinaOrder -> loadPaymentDataByOrder(userId, checkInData.orderId, OrderType.VITRINA)
            else -> throw UnsupportedOperationException("Данный тип заказа не поддерживается")
        }

    /**
     * The orderType passed in is not sent to the server and is used only by the converter.
     */
    private fun loadPaymentDataByOrder(userId: String, orderId: String, orderType: OrderType): Single<PaymentDataResponse> {
        return api.provide().getPaymentDataByOrderId(orderId, userId).unwrapData()
            .map { PaymenResponseConverter.fromNetwork(it, orderType) }
    }

    /**
     * The request body carries only the user id, and the code itself goes in the call's path or
     * arguments.
     */
    private fun activateTalvoVio2(userId: String, talvoVio: String): Single<PaymentDataResponse> {
        val req = ActivateChequeCodeRequest(userId)
        return api.provide().activateTalvoVio(talvoVio, req).unwrapData()
            .map { PaymenResponseConverter.fromNetwork(it, OrderType.REGULAR) }
    }

    // endregion

    // region load order elements

    private fun loadOrderElements(data: PaymentData, userId: String): Single<OrderElements> {
        // Both sources are subscribed together, and if either fails the zipped Single fails. The
        // payment state is then copied onto the loaded elements.
        return Single.zip(
            loadElementsForData(data),
            loadPaymentState(data.orderId, data.orderStatus, userId))
        { elements, state -> withPaymentState(elements, state) }
    }

    /**
     * The payment state follows the order status, and only PAID needs a network call.
     */
    private fun loadPaymentState(orderId: String,
                                 status: OrderStatus,
                                 userId: String): Single<OrderPaymentState> {
        val result = when (status) {
            OrderStatus.PAYMENT, OrderStatus.ORDERING -> Single.just(OrderPaymentState.NOT_PAID)
            // Having no cash left to pay means PAID. Otherwise, any recorded payment results mean
            // PARTIALLY_PAID. For example, requiredCashPaymentSum 500 with two results gives
            // PARTIALLY_PAID, and 500 with no results gives NOT_PAID.
            OrderStatus.PAID   -> api.provide().getPaymentResult(orderId, userId)
                    .map(OrderPaymentResultConverter::fromNetwork)
                    .map {
                        when {
                            it.requiredCashPaymentSum == 0 -> OrderPaymentState.PAID
                            it.paymentResults.isNotEmpty() -> OrderPaymentState.PARTIALLY_PAID
                            else -> OrderPaymentState.NOT_PAID
                        }
                    }
                    .doOnError { Timber.tag("OrderDataRepository").e(it, "payment result failed") }
            // The when is used as an expression, so a new OrderStatus value will need a branch
            // here before this compiles.
            OrderStatus.CLOSED -> Single.just(OrderPaymentState.PAID)
        }

        return result.ioToMainSingle()
    }

    private fun loadElementsForData(data: PaymentData): Single<OrderElements> {
        // Split orders skip all bonus and loyalty loading and get elements holding only the
        // payment data.
        return if (data.isSplit) {
            OrderElements(data).toSingle()
        } else {
            // Open or paid orders get bonus previews per calculation variant, while closed orders
            // get the final loyalty result.
            when (data.orderStatus) {
                OrderStatus.PAYMENT,
                OrderStatus.ORDERING,
                OrderStatus.PAID -> loadBonusElements(data)
                OrderStatus.CLOSED -> loadLoyaltyElements(data)
            }
        }
    }

    private fun loadBonusElements(data: PaymentData): Single<OrderElements> {
        return loadBonusesForPaymentData(data)
            .map { OrderElements(data, bonuses = it) }
            .doOnError { Timber.tag("OrderDataRepository").e(it, "calculate bonuses failed") }
    }

    /**
     * The loyalty result for a closed order comes from loadLoyaltyResult, which makes its own
     * authorised request.
     */
    private fun loadLoyaltyElements(data: PaymentData): Single<OrderElements> {
        return loadLoyaltyResult(data)
            .map { OrderElements(data, loyalty = it) }
            .doOnError { Timber.tag("OrderDataRepository").e(it, "complete order failed") }
    }

    private fun withPaymentState(orderElements: OrderElements,
                                 paymentState: OrderPaymentState): OrderElements {
        // The result is a copy, and the original elements are left as they were.
        return orderElements.copy(paymentState = paymentState)
    }

    // endregion

    // region loyalty

    fun loadLoyaltyResult(paymentData: PaymentData): Single<LoyaltyResult> {
        // The final loyalty result for the order is fetched under the current user id and
        // converted from its network form.
        return makeAuthRequestSingle { userId ->
            api.provide().loyaltyResult(paymentData.orderId, userId)
                .map(LoyaltyResultConverter::fromNetwork)
                .ioToMainSingle()
        }
    }

    fun loadBonusesForPaymentData(paymentData: PaymentData): Single<List<EarnableBonusesCase>> {
        // There is one preview request per bonus calculation variant, and an empty variant list
        // yields an empty list. flatMapSingle can run the requests concurrently and emits results
        // in completion order, so the list order may differ from the variant order.
        return Observable.fromIterable(paymentData.bonusesCalculationVariants)
            .flatMapSingle { loadEarnableBonuses(paymentData.orderId, it) }
            .toList()
            .ioToMainSingle()
    }

    private fun loadEarnableBonuses(orderId: String,
                                    variant: BonusesCalculationVariant): Single<EarnableBonusesCase> {
        // Each variant gets its own authorised request, and the result is tagged with the
        // variant's calcType so the caller can tell the cases apart.
        return makeAuthRequestSingle { userId ->
            val payments = variant.walletPayments
                .map(WalletPaymentConverter::toNetwork)

            // The preview is calculated from the variant's wallet payments, converted to their
            // network form.
            val request = LoyaltyResultPreviewRequest(userId, payments)
            api.provide().loyaltyResultPreview(orderId, request)
                .map(LoyaltyResultConverter::fromNetwork)
                .map { EarnableBonusesCase(variant.calcType, it) }
        }
    }

    override fun getExtraInfo(orderId: String): Single<OrderExtraInfo> {
        // The extra info is fetched under the value the base helper supplies, then converted from
        // its network form.
        return makeAuthRequestSingle { authToken ->
            api.provide().getOrderExtraInfo(orderId, authToken).unwrapData()
                .map { OrderExtraInfoConverter.fromNetwork(it) }
        }
    }

    override fun getPaymentResult(
        stateDelayMs: Long,
        orderState: OrderState,
        paymentData: PaymentData,
        loyaltyResultPreview: LoyaltyResultPreview?,
        loyaltyResult: LoyaltyResult
    ): Single<OrderPaymentAndLoyaltyResult> {
        return makeAuthRequestSingle {
            // The first poll waits at least the 2000 ms minimum, since polling starts through
            // loadPaymentResultWithLoyalty.
            loadPaymentResultWithLoyalty(it, stateDelayMs, orderState, paymentData,
                loyaltyResultPreview, loyaltyResult)
        }
    }

    // endregion

    // region pay for order

    private fun loadPaymentResultWithLoyalty(
        userId: String,
        delayMs: Long,
        orderState: OrderState,
        paymentData: PaymentData,
        loyaltyResultPreview: LoyaltyResultPreview?,
        loyaltyResult: LoyaltyResult): Single<OrderPaymentAndLoyaltyResult> {

        // The result is held for at least 2000 ms before it is converted. For example, a requested
        // 500 ms becomes 2000 ms, and 5000 ms stays 5000 ms. This spaces out the repeated polls
        // made by finishPaymentWithLoyalty.
        return api.provide().getPaymentResult(paymentData.orderId, userId)
            .delay(max(2000L, delayMs), TimeUnit.MILLISECONDS)
            .map(OrderPaymentResultConverter::fromNetwork)
            .flatMap { result -> finishPaymentWithLoyalty(result, userId, orderState, paymentData,
                loyaltyResult, loyaltyResultPreview) }
            .ioToMainSingle()
    }

    // Polls the payment result again while the payment is still in progress
    private fun finishPaymentWithLoyalty(
        result: OrderPaymentResult,
        userId: String,
        orderState: OrderState,
        paymentData: PaymentData,
        loyaltyResult: LoyaltyResult,
        loyaltyResultPreview: LoyaltyResultPreview?): Single<OrderPaymentAndLoyaltyResult> {

        // While the backend reports the payment in progress, it polls again using the server's
        // nextRetryMs as the requested delay. Note that this method takes loyaltyResult before
        // loyaltyResultPreview, the reverse of loadPaymentResultWithLoyalty, so the two calls pass
        // them in swapped positions.
        return if (result.state == OrderPaymentResultStatus.PAYMENT_IN_PROGRESS) {
            loadPaymentResultWithLoyalty(userId, result.nextRetryMs.toLong(),
                orderState, paymentData, loyaltyResultPreview, loyaltyResult)
        } else {
            // Once the payment has settled, the earned bonuses are computed locally from the
            // state, result, payment data and loyalty data.
            val earnedBonuses = OrderPaymentCalculator.calculateLoyaltyResult(orderState, result, paymentData,
                loyaltyResultPreview, loyaltyResult)
            OrderPaymentAndLoyaltyResult(result, earnedBonuses).toSingle()
        }
    }

    override fun getPaymentResultForMethod(
        checkInData: CheckInData,
        orderState: OrderState,
        paymentData: PaymentData,
        paymentMethod: PaymentMethod,
        loyaltyResult: LoyaltyResult,
        loyaltyResultPreview: LoyaltyResultPreview?
    ): Single<OrderPaymentAndLoyaltyResult> {
        // The payment is sent under the current user id. checkInData is not passed on.
        return makeAuthRequestSingle {
            sendPayForOrder(it, orderState, paymentData, paymentMethod, loyaltyResult,
                loyaltyResultPreview)
        }
    }

    private fun sendPayForOrder(userId: String,
                                state: OrderState,
                                paymentData: PaymentData,
                                method: PaymentMethod,
                                loyaltyResult: LoyaltyResult,
                                loyaltyResultPreview: LoyaltyResultPreview?

    ): Single<OrderPaymentAndLoyaltyResult> {
        // Tip wallet payments with a zero or negative sum are dropped before sending.
        val tipsWalletPayments = state.tipsState.walletPaymentList
            .filter { it.sum > 0 }
            .map(WalletPaymentConverter::toNetwork)

        // The order's wallet payments are built by OrderPaymentCalculator from the state, payment
        // data and chosen method, passing null as the last argument.
        val orderPayments = OrderPaymentCalculator.buildWalletPayments(state, paymentData, method, null)
            .map(WalletPaymentConverter::toNetwork)

        // A fresh random idempotency token is created each time this method builds a request.
        val request = PayForOrderRequest(
            userId = userId,
            orderId = paymentData.orderId,
            remittancePlan = orderPayments,
            tipsRemittancePlan = tipsWalletPayments,
            idempotencyToken = UUID.randomUUID().toString()
        )

        // The analytics event is sent when the request is built, before the network call runs, and
        // whatever the outcome. Card payment is reported as the opposite of a cash choice.
        analytics.track(Events.checkButtonClicked(
            organizationName = paymentData.organization.name,
            organizationId = paymentData.organization.id,
            useBonuses = state.overallState.useBonuses(),
            isCardPayment = !state.paymentState.isCashChosen(),
            tipsPercentage = state.tipsState.percentage,
            isManualTipsUsed = state.tipsState.manual == true,
            isCardDefined = paymentData.paymentCard != null,
            orderId = paymentData.orderId
        ))

        // The first response goes through the same finishing step as polling, so an in-progress
        // answer starts the delayed polling loop.
        return api.provide().payForOrder(request)
            .map(OrderPaymentResultConverter::fromNetwork)
            .ioToMainSingle()
            .flatMap { finishPaymentWithLoyalty(it, userId, state, paymentData,
                loyaltyResult, loyaltyResultPreview) }
    }

    // endregion

    override fun getOrderStatusCode(orderState: OrderState): Int? {
        // This returns the largest positive tip sum, or null when there is none. For example, tip
        // sums 0, 150 and 300 give 300, and sums of all zeros give null.
        return (
            orderState.tipsState
                .walletPaymentList
                .filter { it.sum > 0 }
                .map { it.sum }
        ).maxOrNull() as Int?
    }

    override fun cancelOrder(orderId: String): Completable {
        // Cancelling unbinds the order from the current user and completes with no value.
        return makeAuthRequestCompletable { userId ->
            api.provide().unbindOrder(orderId, userId)
        }
    }

    companion object
}
