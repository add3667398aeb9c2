package app.checkout

import analytics.Analytics
import app.repository2.CodeValidationRepository
import com.redmadrobot.plazius.model.app.ValidateCodeData
import io.reactivex.Single
import ru.evnovel.guestapp.usecase.pre_cheque.PreChequeUseCase

/**
 * Checks the confirmation code the guest got for spending bonuses on an order.
 */
class ValidateCodeUseCase(
    private val validateCodeRepository: CodeValidationRepository,
    private val preChequeUseCase: PreChequeUseCase,
    private val analytics: Analytics
) {

    /**
     * Sends [code] for the order [orderId] and returns what the server says about it.
     */
    fun validateCode(code: String, orderId: String): Single<ValidateCodeData> =
        validateCodeRepository.validateCode(code, orderId)
}
