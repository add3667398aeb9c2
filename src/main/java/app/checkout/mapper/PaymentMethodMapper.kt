package app.checkout.mapper

import app.checkout.CheckContext
import app.checkout.PaymentEffect
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.hasAvailableCashPayment
import com.redmadrobot.plazius.model.app_logic.order.isCompleted
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import resources.ResourceManager

/**
 * The ways of paying a check: which one is chosen first, which ones the guest may choose from,
 * and what choosing one does.
 */
object PaymentMethodMapper {

    /**
     * The bound card first, then Google Pay (when the device and the order allow it), then cash
     * (open orders only), then linking a card. A place that takes no cards is paid in cash, or in
     * no way at all when cash is not available either.
     */
    fun getDefaultPaymentMethod(paymentData: PaymentData, isGooglePayAvailableOnDevice: Boolean): PaymentMethod {
        val isCompleted = paymentData.order.isCompleted
        return when {
            !paymentData.organization.supportsMobilePaymentCard() && !isGooglePayAvailable(paymentData, isGooglePayAvailableOnDevice) ->
                if (!isCompleted && paymentData.hasAvailableCashPayment()) PaymentMethod.CASH else PaymentMethod.NOTHING
            paymentData.organization.supportsMobilePaymentCard() && paymentData.paymentCard != null -> PaymentMethod.BANK_CARD
            isGooglePayAvailable(paymentData, isGooglePayAvailableOnDevice) -> PaymentMethod.GOOGLE_PAY
            !isCompleted && paymentData.hasAvailableCashPayment() -> PaymentMethod.CASH
            else -> PaymentMethod.NEW_BANK_CARD
        }
    }

    /**
     * The card ways of paying: the bound card (selected) or linking one, and Google Pay when the
     * device has it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun paymentMethodsData(
        paymentCard: PaymentCard?,
        isGooglePayAvailableOnDevice: Boolean,
        resourceManager: ResourceManager
    ): PaymentMethodsData {
        val list = mutableListOf<PaymentTypeData>()
        if (paymentCard != null) {
            list += PaymentTypeData(PaymentMethod.BANK_CARD, paymentCard.description, selected = true)
        }
        list += PaymentTypeData(PaymentMethod.NEW_BANK_CARD)
        if (isGooglePayAvailableOnDevice) {
            list += PaymentTypeData(PaymentMethod.GOOGLE_PAY)
        }
        return PaymentMethodsData(list)
    }

    /**
     * Every way the open order can be paid, the one in use selected: the bound card, another
     * card, Google Pay and cash, each where the place and the order allow it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun paymentMethodsForCheck(
        checkContext: CheckContext,
        isGooglePayAvailableOnDevice: Boolean,
        resourceManager: ResourceManager
    ): PaymentMethodsData {
        val paymentData = checkContext.paymentData
        val current = checkContext.paymentMethod
        val list = mutableListOf<PaymentTypeData>()
        if (paymentData.organization.supportsMobilePaymentCard()) {
            paymentData.paymentCard?.let { card ->
                list += PaymentTypeData(PaymentMethod.BANK_CARD, card.description, current == PaymentMethod.BANK_CARD)
            }
            list += PaymentTypeData(PaymentMethod.NEW_BANK_CARD, selected = current == PaymentMethod.NEW_BANK_CARD)
        }
        if (isGooglePayAvailable(paymentData, isGooglePayAvailableOnDevice)) {
            list += PaymentTypeData(PaymentMethod.GOOGLE_PAY, selected = current == PaymentMethod.GOOGLE_PAY)
        }
        if (paymentData.hasAvailableCashPayment()) {
            list += PaymentTypeData(PaymentMethod.CASH, selected = current == PaymentMethod.CASH)
        }
        return PaymentMethodsData(list)
    }

    /**
     * Choosing another card while one is bound asks first (the new card replaces the bound one).
     * Any other choice becomes the way of paying; choosing the bound card is reported as attached.
     */
    fun paymentTypeSelection(
        checkContext: CheckContext,
        oldPaymentMethodData: PaymentMethodsData,
        newPaymentTypeData: PaymentTypeData,
        trackCardAttached: (PaymentTypeData?, String) -> Unit
    ): PaymentEffect {
        val boundCard = oldPaymentMethodData.list.firstOrNull { it.paymentMethod == PaymentMethod.BANK_CARD }
        return if (newPaymentTypeData.paymentMethod == PaymentMethod.NEW_BANK_CARD && boundCard != null) {
            PaymentEffect.ShowChangePaymentCardDialog(boundCard, newPaymentTypeData)
        } else {
            trackCardAttached(
                newPaymentTypeData.takeIf { it.paymentMethod == PaymentMethod.BANK_CARD },
                checkContext.paymentData.orderId
            )
            PaymentEffect.UpdatePaymentMethod(newPaymentTypeData.paymentMethod)
        }
    }

    /** Google Pay works on this device and the order has a Google Pay limit. */
    private fun isGooglePayAvailable(paymentData: PaymentData, isGooglePayAvailableOnDevice: Boolean): Boolean =
        isGooglePayAvailableOnDevice && paymentData.limits.any { it.paymentTypeCode == PaymentTypeCode.EVNOVEL_GPAY }
}
