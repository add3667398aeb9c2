/*
 * Loads one page of marketing campaigns with their organizations. The limit and offset values
 * select the page, and lat and lon are forwarded to the API even when they are null. Each network
 * item is converted to the app model by MarketingCampaignsConverter. The request runs inside
 * makeAuthRequestSingle from BaseAuthRepository, and the value that helper hands to the lambda is
 * passed to the API as its first argument.
 */
package ru.evnovel.guestapp.business_logic.campaign

import app.auth.AuthHolder
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganization
import com.redmadrobot.plazius.model.converter.marketing_campaigns.MarketingCampaignsConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.repository.campaign.CampaignsListRepository

class CampaignsListDataRepository(
    val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), CampaignsListRepository {

    override fun loadCampaignsList(
        limit: Int,
        offset: Int,
        lat: Double?,
        lon: Double?,
        withRegistration: Boolean
    ): Single<List<MarketingCampaignWithOrganization>> =
        makeAuthRequestSingle {
            // The Single of a list becomes an Observable and is flattened, so each campaign is
            // converted on its own. toList then gathers the converted items back into one Single
            // in their original order, and an empty response yields an empty list.
            api.provide().getMarketingCampaignWithOrganizationList(
                    it,
                    limit,
                    offset,
                    lat,
                    lon
                )
                .toObservable()
                .flatMapIterable { campaign -> campaign }
                .map { campaign -> MarketingCampaignsConverter.fromNetwork(campaign) }
                .toList()
        }
}
