package app.repository2

import com.redmadrobot.plazius.model.app.ValidateCodeData
import io.reactivex.Single

interface CodeValidationRepository {
    /**
     * Both the Single and its value are nullable.
     */
    fun validateCode(codeType: String, codeValue: String): Single<ValidateCodeData?>?
}
