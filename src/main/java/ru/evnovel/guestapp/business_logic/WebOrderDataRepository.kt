/*
 * Starts a web order for an organization and section by sending an authenticated request and
 * converting the network reply into a WebOrderInitResult. The request goes through the base
 * class's makeAuthRequestSingle, which supplies the token to the lambda.
 */
package ru.evnovel.guestapp.business_logic

import app.auth.AuthHolder
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.WebOrderAuthRequest
import io.reactivex.Single
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.model.converter.WebOrderInitResultDataConverter
import ru.evnovel.guestapp.model.web_order.WebOrderInitResult
import ru.evnovel.guestapp.repository.WebOrderRepository

class WebOrderDataRepository(
    val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), WebOrderRepository {
    companion object {
        const val TAG = "WebOrderDataRepository"
    }

    override fun initWebOrder(
        organizationId: String,
        section: String
    ): Single<WebOrderInitResult> {
        // The token placed into WebOrderAuthRequest comes from makeAuthRequestSingle. The Single
        // emits only the data field of the converted response.
        return makeAuthRequestSingle { token ->
            api.provide()
                .webOrderAuth(
                    WebOrderAuthRequest(
                        token,
                        organizationId,
                        section
                    )
                )
                .map { response ->
                    WebOrderInitResultDataConverter.fromNetwork(response).data
                }
        }
    }
}
