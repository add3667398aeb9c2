package app.repository

import app.auth.AuthHolder
import app.repository2.PaymentCodeRepository
import com.redmadrobot.evnovel.model.network.NWPaymentCode
import com.redmadrobot.plazius.model.app.PaymentCode
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single

/**
 * Loads the guest's payment code (shown at the cash desk as a barcode or QR code) for the signed-in
 * user; a new code is asked for when the shown one expires.
 */
class PaymentCodeDataRepository(
    private val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), PaymentCodeRepository {

    override fun loadPaymentCode(): Single<PaymentCode> =
        makeAuthRequestSingle { userId ->
            api.provide().getPaymentCode(userId).map(::toPaymentCode)
        }

    /** The code and its lifetime are required. */
    private fun toPaymentCode(source: NWPaymentCode): PaymentCode = PaymentCode(
        code = source.code.getOrDie("code"),
        ttlSeconds = source.ttlSeconds.getOrDie("ttlSeconds")
    )
}
