/*
 * Hands out payment codes by delegating straight to the repository, adding no caching, mapping or
 * error handling.
 */
package app.payment

import com.redmadrobot.plazius.model.app.PaymentCode
import io.reactivex.Single
import app.repository2.PaymentCodeRepository

class PaymentCodeInteractor(
    private val rpkRepository: PaymentCodeRepository
) {

    /**
     * Returns the repository's Single unchanged, so subscribers get its value or error as is.
     */
    fun getPaymentCode(): Single<PaymentCode> =
        rpkRepository
            .loadPaymentCode()
}
