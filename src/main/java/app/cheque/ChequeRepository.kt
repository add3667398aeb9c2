/*
 * Sends a code for server validation on behalf of the signed-in user and returns the converted
 * result. validateCode builds the request inside makeAuthRequestSingle from BaseAuthRepository,
 * which hands the lambda a user hash. The response is then unwrapped and mapped to
 * ValidateCodeData.
 */
package app.cheque

import app.auth.AuthHolder
import app.network.unwrapData
import app.repository.BaseAuthRepository
import app.repository2.CodeValidationRepository
import com.redmadrobot.plazius.model.app.ValidateCodeData
import com.redmadrobot.plazius.model.converter.ValidateCodeConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.ValidateCodeRequest
import io.reactivex.Single
import javax.inject.Inject

class ChequeRepository @Inject constructor(
        private val api: ApiHolder<Api>,
        authHolder: AuthHolder
) : BaseAuthRepository(authHolder), CodeValidationRepository {

    override fun validateCode(talvoVio: String, orderId: String): Single<ValidateCodeData> {
        return makeAuthRequestSingle {
            api.provide().validateCode(
                    ValidateCodeRequest(
                            userHash = it,
                            talvoVio = talvoVio,
                            organizationId = orderId
                    )
            )
                    .unwrapData()
                    .map(ValidateCodeConverter::fromNetwork)
        }
    }

}
