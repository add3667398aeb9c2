/*
 * Requests a referral link for a campaign and organization link on behalf of the signed-in user,
 * and keeps the last successful result in memory. getReferralLink builds the request with the user
 * id, converts the response and stores it. getCachedReferralLink returns that stored value.
 */
package app.repository

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkResult
import com.redmadrobot.plazius.model.converter.marketing_campaigns.ReferralsConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.marketing_campaigns.MarketingCampaignReferralRequest
import app.auth.AuthHolder
import io.reactivex.Single

internal class ReferralRepository(
    val api: ApiHolder<Api>,
    authHolder: AuthHolder,
) : BaseAuthRepository(authHolder), app.repository2.ReferralRepository {

    /**
     * Overwritten by every successful request whatever the campaign or link id, so it does not
     * record which request produced it. It stays null until one succeeds.
     */
    private var referralLinkResult: ReferralLinkResult? = null

    override fun getReferralLink(
        campaignId: String,
        linkId: String
    ): Single<ReferralLinkResult> =
        makeAuthRequestSingle { userId ->
            api.provide()
                .referralCampaignReferral(
                    campaignId = campaignId,
                    MarketingCampaignReferralRequest(
                        userId = userId,
                        organisationLinkId = linkId,
                    )
                )
                .map { remote ->
                    ReferralsConverter.fromNetwork(remote)
                }
                .doOnSuccess {
                    // Stored in doOnSuccess, so only a successful, subscribed request updates the
                    // cache, and an error leaves the previous value in place.
                    referralLinkResult = it
                }
        }

    override fun getCachedReferralLink(): ReferralLinkResult? = referralLinkResult
}
