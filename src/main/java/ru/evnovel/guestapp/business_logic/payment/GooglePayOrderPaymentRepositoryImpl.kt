/*
 * Sends Google Pay payments for an order's bill and for its tips, and fetches the payment result.
 * Each public call runs inside makeAuthRequestSingle, which hands the lambda the authenticated
 * user id. Both pay methods build a PayForOrderRequest with the order id and a new random UUID,
 * then go through payForOrder, which maps the network reply with OrderPaymentResultConverter. The
 * bill payment fills the first payment list, and the tips payment fills the second.
 */
package ru.evnovel.guestapp.business_logic.payment

import app.auth.AuthHolder
import app.checkout.OrderPaymentCalculator
import app.repository.BaseAuthRepository
import com.redmadrobot.plazius.model.app.GooglePayData
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.converter.OrderPaymentResultConverter
import com.redmadrobot.plazius.model.converter.WalletPaymentConverter
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.PayForOrderRequest
import io.reactivex.Single
import java.util.UUID
import java.util.concurrent.TimeUnit
import ru.evnovel.guestapp.repository.payment.GooglePayOrderPaymentRepository

class GooglePayOrderPaymentRepositoryImpl(
    private val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), GooglePayOrderPaymentRepository {

    /**
     * The reply is held back at least 2000 ms before it is mapped: a delay of 500 becomes 2000,
     * while 5000 stays 5000.
     */
    override fun getPaymentResult(delay: Long, orderState: OrderState, paymentData: PaymentData) =
        makeAuthRequestSingle { authUserId ->
            api.provide()
                .getPaymentResult(paymentData.orderId, authUserId)
                .delay(delay.coerceAtLeast(2000), TimeUnit.MILLISECONDS)
                .map(OrderPaymentResultConverter::fromNetwork)
        }

    private fun payForOrder(request: PayForOrderRequest): Single<OrderPaymentResult> =
        api.provide().payForOrder(request).map(OrderPaymentResultConverter::fromNetwork)

    override fun payForOrderByGPay(
        orderState: OrderState,
        paymentData: PaymentData,
        paymentMethod: PaymentMethod,
        googlePayData: GooglePayData?
    ): Single<OrderPaymentResult> =
        makeAuthRequestSingle { authUserId ->
            val applePayOrderId = paymentData.orderId
            // The wallet payments come from OrderPaymentCalculator, based on the order state, the
            // payment method and the Google Pay data, which may be null here. Each one is
            // converted to its network form.
            val replaceableCertificateDataList =
                OrderPaymentCalculator.getWalletPayments(
                    orderState,
                    paymentData,
                    paymentMethod,
                    googlePayData
                )
                    .map { WalletPaymentConverter.toNetwork(it) }
            // Each call makes a fresh UUID, so two calls never send the same value.
            val generatedUuid = UUID.randomUUID().toString()
            val request = PayForOrderRequest(
                authUserId,
                applePayOrderId,
                replaceableCertificateDataList,
                emptyList(),
                generatedUuid
            )
            payForOrder(request)
        }

    override fun payForTipsByGPay(
        orderState: OrderState,
        paymentData: PaymentData,
        googlePayData: GooglePayData
    ): Single<OrderPaymentResult> =
        makeAuthRequestSingle { authUserId ->
            val tipIds = orderState.tipsState.walletPaymentList
                .filter { it.sum > 0 }
                .map {
                    // Tip entries with a sum of zero or less were dropped by the filter above, so
                    // tips of 0 and 150 leave a single entry. Each kept entry is copied with the
                    // Google Pay code and the tips token, which leaves the list in orderState
                    // unchanged.
                    it.copy(
                        code = PaymentTypeCode.EVNOVEL_GPAY,
                        gPayToken = googlePayData.tipsPaymentToken
                    )
                }
                .map(WalletPaymentConverter::toNetwork)

            val applePayOrderId = paymentData.orderId
            val generatedUuid = UUID.randomUUID().toString()
            // The bill payment list stays empty, and the tip payments go in the second list.
            val request = PayForOrderRequest(
                authUserId, applePayOrderId,
                // only tips
                emptyList(), tipIds, generatedUuid
            )
            payForOrder(request)
        }
}
