package order.checkout

import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import resources.ResourceManager

/**
 * The payment methods of the profile: the bound card (selected, described by its masked number)
 * when there is one, and always the entry that binds a new card.
 */
@Suppress("UNUSED_PARAMETER")
fun createPaymentMethodsData(paymentCard: PaymentCard?, resourceManager: ResourceManager): PaymentMethodsData {
    val list = mutableListOf<PaymentTypeData>()
    if (paymentCard != null) {
        list.add(PaymentTypeData(PaymentMethod.BANK_CARD, paymentCard.description, selected = true))
    }
    list.add(PaymentTypeData(PaymentMethod.NEW_BANK_CARD))
    return PaymentMethodsData(list)
}
