/*
 * Pays for an order or for tips through Google Pay and turns the server's response into a final
 * payment result paired with a recalculated loyalty result. Both public methods read order state
 * and payment data from a CheckContext and log a check button click to analytics. They then submit
 * the Google Pay data through the repository and hand the response to a private step. That step
 * keeps polling the repository while the status is PAYMENT_IN_PROGRESS. Once any other status
 * arrives, OrderPaymentCalculator computes the loyalty result and the pair is emitted as a Single.
 */
package ru.evnovel.guestapp.usecase.user.payment.google_pay

import analytics.Analytics
import app.checkout.CheckContext
import app.checkout.OrderPaymentCalculator
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.GooglePayData
import com.redmadrobot.plazius.model.app.OrderPaymentAndLoyaltyResult
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResultPreview
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.order_state.isCashChosen
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import io.reactivex.Single
import resources.ResourceManager
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.repository.payment.GooglePayOrderPaymentRepository
import app.rx.toSingle
import app.visits.DisposableScope
import ru.evnovel.client.R.string as AppStrings

class GooglePayOrderPaymentUseCase(
    private val googlePayOrderPayRepository: GooglePayOrderPaymentRepository,
    private val resourceManager: ResourceManager,
    private val analytics: Analytics
) : DisposableScope() {
    companion object {
        private const val TAG = "GooglePayOrderPaymentUseCase"
    }

    /**
     * Recursive: each in-progress response triggers another getPaymentResult call, and this method
     * runs again on that result. The returned Single therefore succeeds only once a status other
     * than PAYMENT_IN_PROGRESS arrives. An error from any poll ends the chain through flatMap.
     */
    private fun getPaymentResultDependingOnState(
        paymentResult: OrderPaymentResult,
        orderState: OrderState,
        paymentData: PaymentData,
        loyaltyResult: LoyaltyResult,
        loyaltyResultPreview: LoyaltyResultPreview?
    ): Single<OrderPaymentAndLoyaltyResult> {
        return when (paymentResult.state) {
            // Polls the result again while the payment is still in progress
            OrderPaymentResultStatus.PAYMENT_IN_PROGRESS -> {
                // The server-supplied nextRetryMs is converted to Long and passed to the
                // repository as timeToSleep for the next poll.
                val timeToSleep = paymentResult.nextRetryMs.toLong()

                googlePayOrderPayRepository
                    .getPaymentResult(timeToSleep, orderState, paymentData)
                    .flatMap {
                        getPaymentResultDependingOnState(
                            it,
                            orderState,
                            paymentData,
                            loyaltyResult,
                            loyaltyResultPreview
                        )
                    }
            }
            else -> {
                // Every non-in-progress status, success or failure, lands here. The loyalty result
                // is recomputed from the final payment result, the context's loyalty result and
                // the optional preview.
                val newLoyaltyResult = OrderPaymentCalculator.calculateLoyaltyResult(
                    orderState = orderState,
                    paymentResult = paymentResult,
                    paymentData = paymentData,
                    loyaltyResultPreview = loyaltyResultPreview,
                    loyaltyResult = loyaltyResult
                )

                OrderPaymentAndLoyaltyResult(paymentResult, newLoyaltyResult).toSingle()
            }
        }
    }

    /**
     * Unlike processOrderPayment, it does not check bonus calculation variants. It logs the click
     * through OrderPaymentCalculator.logCheckButtonClicked.
     */
    fun processTipsPayment(checkContext: CheckContext, googlePayData: GooglePayData): Single<OrderPaymentAndLoyaltyResult> {
        OrderPaymentCalculator.logCheckButtonClicked(analytics, checkContext)

        val orderState = checkContext.orderState
        val paymentData = checkContext.paymentData
        return googlePayOrderPayRepository
            .payForTipsByGPay(
                orderState = orderState,
                paymentData = paymentData,
                googlePayData = googlePayData
            )
            .flatMap {
                // When the context already holds a payment result, the tips response is neither
                // polled nor used. The stored payment and loyalty results are emitted once the
                // repository call succeeds.
                if (checkContext.paymentResult == null) {
                    getPaymentResultDependingOnState(
                        it,
                        orderState,
                        paymentData,
                        checkContext.loyaltyResult,
                        checkContext.earnableBonuses
                            ?.let { LoyaltyResultPreview(it) }
                    )
                } else {
                    OrderPaymentAndLoyaltyResult(checkContext.paymentResult, checkContext.loyaltyResult).toSingle()
                }
            }
    }

    fun processOrderPayment(
        checkContext: CheckContext,
        googlePayData: GooglePayData
    ): Single<OrderPaymentAndLoyaltyResult> {
        // Fails before any analytics or repository call when there are no bonus calculation
        // variants. The IncorrectPaymentParamsException carries a localized message.
        if (checkContext.paymentData.bonusesCalculationVariants.isEmpty()) {
            return Single.error(
                XException.PaymentException.IncorrectPaymentParamsException(
                    resourceManager.getString(AppStrings.incorrectPaymentParamsMessage)
                )
            )
        }

        val orderState = checkContext.orderState
        val loyaltyResult = checkContext.loyaltyResult
        val paymentData = checkContext.paymentData

        // Tracked before the payment request, so the click is recorded even if the Google Pay
        // charge later fails.
        analytics.track(
            Events.checkButtonClicked(
                organizationName = paymentData.organization.name,
                organizationId = paymentData.organization.id,
                useBonuses = orderState.overallState.useBonuses(),
                isCardPayment = !orderState.paymentState.isCashChosen(),
                tipsPercentage = orderState.tipsState.percentage,
                isManualTipsUsed = orderState.tipsState.manual,
                isCardDefined = paymentData.paymentCard != null,
                orderId = paymentData.orderId
            )
        )

        return googlePayOrderPayRepository
            .payForOrderByGPay(
                orderState = orderState,
                paymentData = checkContext.paymentData,
                paymentMethod = checkContext.paymentMethod,
                googlePayData = googlePayData
            )
            .flatMap {
                // earnableBonuses is optional. When it is null, no LoyaltyResultPreview is built
                // and the calculator receives null.
                getPaymentResultDependingOnState(
                    it,
                    orderState,
                    paymentData,
                    loyaltyResult,
                    checkContext.earnableBonuses
                        ?.let { LoyaltyResultPreview(it) }
                )
            }
    }
}
