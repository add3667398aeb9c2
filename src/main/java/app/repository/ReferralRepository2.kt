/*
 * Fetches a user's referrer data for a marketing campaign, keeping only the most recent campaign's
 * result in memory so repeated calls for that campaign skip the network.
 */
package app.repository

import app.auth.AuthHolder
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerData
import com.redmadrobot.plazius.model.converter.marketing_campaigns.ReferralsConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.marketing_campaigns.MarketingCampaignReferrerRequest
import io.reactivex.Single
import app.repository2.ReferrerRepository

class ReferralRepository2(
    val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), ReferrerRepository {

    /**
     * A single campaign id with its data; loading another campaign overwrites it.
     */
    private var cachedReferrerData: Pair<String, ReferrerData>? = null

    override fun getReferrerData(campaignId: String): Single<ReferrerData> {
        // With no cache the left side is null and never equals the non-null campaignId, so the
        // request branch runs.
        return if (campaignId == cachedReferrerData?.first) {
            Single.just(cachedReferrerData?.second)
        } else {
            makeAuthRequestSingle { userId ->
                val request = MarketingCampaignReferrerRequest(userId)
                // The cache is updated only on success; a failed request leaves the previous entry
                // in place.
                api.provide()
                    .referralCampaignReferrer(campaignId, request)
                    .map { ReferralsConverter.fromNetwork(it.data) }
                    .doOnSuccess { cachedReferrerData = campaignId to it }
            }
        }
    }
}
