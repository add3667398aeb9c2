package app.checkout

import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import java.io.Serializable

/**
 * Everything the check screen logic works on. CheckUseCase never changes a context; each change
 * returns a copy with the new parts.
 *
 * @param orderState the state of the screen blocks built from the payment data
 * @param paymentData the order and organisation data loaded from the server
 * @param earnableBonuses the bonuses each way of paying would earn; null when not calculated
 * @param paymentMethod the payment method chosen on the screen
 * @param isGooglePayAvailableOnDevice whether Google Pay can be used on this device
 * @param loyaltyResult the loyalty result of the order
 * @param paymentResult the result of the order payment, once the order is paid
 */
data class CheckContext(
    val orderState: OrderState,
    val paymentData: PaymentData,
    val earnableBonuses: List<EarnableBonusesCase>?,
    val paymentMethod: PaymentMethod,
    val isGooglePayAvailableOnDevice: Boolean,
    val loyaltyResult: LoyaltyResult,
    val paymentResult: OrderPaymentResult? = null
) : Serializable
