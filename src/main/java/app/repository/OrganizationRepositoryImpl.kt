/*
 * Fetches organization data from the API and converts network replies to app models.
 * getOrganizationName and getOrganizationInfo run through makeAuthRequestSingle. They need a user
 * id from AuthHolder, and without one they log out and fail. getOrganizationInfoShort needs only
 * the guid.
 */
package app.repository

import app.auth.AuthHolder
import app.network.unwrapData
import app.repository2.OrganizationRepository
import app.rx.ioToMainSingle
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationInfoShort
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.split_order.SplitEnterDataConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.split_order.SplitEnterRequest
import io.reactivex.Single

class OrganizationRepositoryImpl(
    api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), OrganizationRepository {

    private val apiHolder = api

    /**
     * Exposes the same holder that the methods here use.
     */
    val api get() = apiHolder

    override fun getOrganizationName(inviteToken: String): Single<String> {
        return makeAuthRequestSingle { userId ->
            apiHolder.provide().enterSplitOrder(SplitEnterRequest(userId, inviteToken))
                .unwrapData()
                .map(SplitEnterDataConverter::fromNetwork)
        }
    }

    override fun hasOrganizations(): Boolean {
        // The answer comes from login state alone; no request is made.
        return authHolder.isLoggedIn()
    }

    override fun getOrganizationInfo(organizationGuid: String): Single<OrganizationInfo> {

        return makeAuthRequestSingle { userId ->
            apiHolder.provide()
                .getOrganizationInfo(organizationGuid, userId)
                .map(OrganizationInfoConverter::fromNetwork)
                .ioToMainSingle()
        }
    }

    override fun getOrganizationInfoShort(organizationGuid: String): Single<OrganizationInfoShort> {
        return apiHolder.provide()
            .getOrganizationInfoShort(organizationGuid)
            .map(OrganizationInfoConverter::fromNetwork)
    }
}
