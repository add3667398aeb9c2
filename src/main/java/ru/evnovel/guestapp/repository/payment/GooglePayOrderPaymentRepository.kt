/*
 * Contract for paying orders and tips by Google Pay, and for fetching a payment result after a
 * delay.
 */
package ru.evnovel.guestapp.repository.payment

import com.redmadrobot.plazius.model.app.GooglePayData
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import io.reactivex.Single

interface GooglePayOrderPaymentRepository {

    fun getPaymentResult(delay: Long, orderState: OrderState, paymentData: PaymentData): Single<OrderPaymentResult>

    /**
     * googlePayData is nullable for orders but required for tips.
     */
    fun payForOrderByGPay(orderState: OrderState, paymentData: PaymentData, paymentMethod: PaymentMethod, googlePayData: GooglePayData?): Single<OrderPaymentResult>

    fun payForTipsByGPay(orderState: OrderState, paymentData: PaymentData, googlePayData: GooglePayData): Single<OrderPaymentResult>
}
