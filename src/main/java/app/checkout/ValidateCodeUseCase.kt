package app.checkout

import analytics.Analytics
import app.repository2.CodeValidationRepository
import com.redmadrobot.plazius.model.app.ValidateCodeData
import io.reactivex.Single
import ru.evnovel.guestapp.usecase.pre_cheque.PreChequeUseCase

/**
 * Checks the confirmation code the guest received for spending bonuses on an order.
 */
class ValidateCodeUseCase(
    private val codeValidationRepository: CodeValidationRepository,
    private val preChequeUseCase: PreChequeUseCase,
    private val analytics: Analytics
) {

    /**
     * Sends [code] for the order [orderId]; the answer carries the code's status and the number of
     * attempts left.
     */
    fun validateCode(code: String, orderId: String): Single<ValidateCodeData> =
        codeValidationRepository.validateCode(code, orderId)
}
