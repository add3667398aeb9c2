/*
 * Fetches a referral link for an organization and invite message; getCachedReferralLink returns a
 * cached one synchronously, or null.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkResult
import io.reactivex.Single

interface ReferralRepository {
    fun getReferralLink(
        organizationId: String,
        inviteMessage: String
    ): Single<ReferralLinkResult>

    fun getCachedReferralLink(): ReferralLinkResult?
}
