/*
 * Loads a PaymentCode asynchronously, delivered once the Single is subscribed.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.PaymentCode
import io.reactivex.Single

interface PaymentCodeRepository {
    fun loadPaymentCode(): Single<PaymentCode>
}
