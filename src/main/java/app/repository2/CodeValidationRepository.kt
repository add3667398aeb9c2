package app.repository2

import com.redmadrobot.plazius.model.app.ValidateCodeData
import io.reactivex.Single

interface CodeValidationRepository {
    /** Checks the confirmation [talvoVio] code sent for spending bonuses on the order [orderId]. */
    fun validateCode(talvoVio: String, orderId: String): Single<ValidateCodeData>
}
