/*
 * Covers order payment: checkIn turns CheckInData into OrderElements, and both payment-result
 * methods combine order state, payment data and loyalty results into one
 * OrderPaymentAndLoyaltyResult.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.OrderPaymentAndLoyaltyResult
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResultPreview
import com.redmadrobot.plazius.model.app_logic.order.CheckInData
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import io.reactivex.Completable
import io.reactivex.Single

interface OrderPaymentRepository {
    fun checkIn(checkInData: CheckInData): Single<OrderElements>
    /**
     * Maps an OrderState to an Int code synchronously; the result is nullable.
     */
    fun getOrderStatusCode(orderState: OrderState): Int?
    fun getExtraInfo(orderId: String): Single<OrderExtraInfo>
    /**
     * Returns a nullable Completable, so callers must handle null before subscribing.
     */
    fun cancelOrder(orderId: String): Completable?
    fun getPaymentResultForMethod(
        checkInData: CheckInData,
        orderState: OrderState,
        paymentData: PaymentData,
        paymentMethod: PaymentMethod,
        loyaltyResult: LoyaltyResult,
        loyaltyResultPreview: LoyaltyResultPreview?
    ): Single<OrderPaymentAndLoyaltyResult>

    /**
     * Takes no CheckInData or PaymentMethod, userId defaults to 0L, and the nullable preview is
     * named loyaltyResult while the LoyaltyResult is loyaltyResultItems.
     */
    fun getPaymentResult(
        userId: Long = 0L,
        orderState: OrderState,
        paymentData: PaymentData,
        loyaltyResult: LoyaltyResultPreview?,
        loyaltyResultItems: LoyaltyResult
    ): Single<OrderPaymentAndLoyaltyResult>
}
