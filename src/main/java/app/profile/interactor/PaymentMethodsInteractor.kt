/*
 * Passes payment-method requests straight to PaymentMethodRepository, adding no caching,
 * scheduling or error handling of its own.
 */
package app.profile.interactor

import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import app.repository2.PaymentMethodRepository
import io.reactivex.Single

class PaymentMethodsInteractor(
    private val paymentSourceRepository: PaymentMethodRepository
) {

    fun getPaymentMethods(): Single<PaymentMethodsData> = paymentSourceRepository.getPaymentMethods()

}
