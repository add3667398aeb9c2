package app.checkout.mapper

import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.isCompleted
import com.redmadrobot.plazius.model.app_logic.order.order_state.PaymentState
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlState
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlType
import resources.ResourceManager
import ru.evnovel.client.R.string as AppStrings

/**
 * Builds the payment block of the check for a way of paying.
 */
object PaymentStateMapper {

    /**
     * The block for [paymentMethod]: the bound card by its masked number and brand, linking a new
     * card, Google Pay, cash (paid to the waiter, so not a mobile payment) or no way of paying.
     * Null when Google Pay is asked for but cannot be used on this device: the block keeps its
     * state. The block is visible while the order can still be paid in the app.
     */
    fun createPaymentState(
        paymentMethod: PaymentMethod,
        paymentData: PaymentData,
        isGooglePayAvailableOnDevice: Boolean,
        resourceManager: ResourceManager
    ): PaymentState? {
        val isVisible = isPaymentBlockVisible(paymentData, isGooglePayAvailableOnDevice)
        val card = paymentData.paymentCard
        return when (paymentMethod) {
            PaymentMethod.BANK_CARD -> if (card != null) {
                PaymentState(PaymentMethod.BANK_CARD, PaymentControlState(PaymentControlType.CARD, card.description, card.cardType), isVisible)
            } else {
                newCardState(resourceManager, isVisible)
            }
            PaymentMethod.NEW_BANK_CARD -> newCardState(resourceManager, isVisible)
            PaymentMethod.GOOGLE_PAY -> if (isGooglePayAvailableOnDevice) {
                PaymentState(
                    PaymentMethod.GOOGLE_PAY,
                    PaymentControlState(PaymentControlType.GOOGLE_PAY, resourceManager.getString(AppStrings.payment_result_google_pay)),
                    isVisible
                )
            } else {
                null
            }
            PaymentMethod.CASH -> PaymentState(
                PaymentMethod.CASH,
                PaymentControlState(PaymentControlType.CARD_NOT_SUPPORTED, resourceManager.getString(AppStrings.payment_method_cash)),
                isVisible
            )
            PaymentMethod.NOTHING -> PaymentState(
                PaymentMethod.NOTHING,
                PaymentControlState(PaymentControlType.CARD_NOT_SUPPORTED, resourceManager.getString(AppStrings.payment_method_nothing)),
                false
            )
        }
    }

    private fun newCardState(resourceManager: ResourceManager, isVisible: Boolean) = PaymentState(
        PaymentMethod.NEW_BANK_CARD,
        PaymentControlState(PaymentControlType.ADD_NEW_CARD, resourceManager.getString(AppStrings.payment_method_new_bank_card)),
        isVisible
    )

    /**
     * An open order shows the block when the place takes cards (or Google Pay works here); a paid
     * order only when its tips can be paid by card.
     */
    private fun isPaymentBlockVisible(paymentData: PaymentData, isGooglePayAvailableOnDevice: Boolean): Boolean {
        val organization = paymentData.organization
        return if (paymentData.order.isCompleted) {
            organization.supportsPaymentCardTips() && paymentData.tipsInfo != null
        } else {
            organization.supportsMobilePaymentCard() || isGooglePayAvailableOnDevice
        }
    }
}
