/*
 * Models payment side effects as a sealed hierarchy. Cancel and done carry nothing, a card change
 * holds the old and new payment type, and an update holds the chosen method.
 */
package app.checkout

import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData

sealed class PaymentEffect {
    object PaymentCancel : PaymentEffect()
    object PaymentDone : PaymentEffect()
    data class ShowChangePaymentCardDialog(
        val oldPaymentTypeData: PaymentTypeData,
        val newPaymentTypeData: PaymentTypeData
    ) : PaymentEffect()

    data class UpdatePaymentMethod(val paymentMethod: PaymentMethod) : PaymentEffect()
}
