package referral

import analytics.Analytics
import app.repository2.ReferralRepository
import app.repository2.ReferrerRepository
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.MarketingCampaignReferral
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkResult
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkResultSafe
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkStatus
import io.reactivex.Single

/**
 * Referral campaigns: the guest's own invitation link of a campaign, and the analytics of the
 * invitation screens.
 */
class ReferralUseCase(
    private val referralRepository: ReferralRepository,
    private val referrerRepository: ReferrerRepository,
    private val analytics: Analytics
) {

    /**
     * The guest's invitation link; fails when the guest may not invite friends to the campaign.
     */
    fun getReferralLink(campaignId: String): Single<ShareLink> =
        referrerRepository.getReferrerData(campaignId)
            .map { it.referralLink.requireLink(campaignId) }

    /**
     * What the invited guest's link [linkId] of the campaign leads to.
     */
    fun getReferralLinkResult(campaignId: String, linkId: String): Single<ReferralLinkResultSafe> =
        referralRepository.getReferralLink(campaignId, linkId)
            .map(::toSafe)

    /**
     * A link that names no referral campaign is invalid; otherwise the link's status tells the
     * case: an active link gives the gift, an expired one ends with the campaign's end, a used
     * one means the guest is already registered.
     */
    private fun toSafe(result: ReferralLinkResult): ReferralLinkResultSafe {
        val campaign = result.campaign as? MarketingCampaignReferral
            ?: return ReferralLinkResultSafe.InvalidLink
        return when (result.status) {
            ReferralLinkStatus.ACTIVE -> ReferralLinkResultSafe.Success(campaign, result.organization)
            ReferralLinkStatus.EXPIRED -> ReferralLinkResultSafe.CampaignOutOfDate(campaign, result.organization)
            ReferralLinkStatus.ALREADY_USED -> ReferralLinkResultSafe.AlreadyRegistered(campaign, result.organization)
        }
    }

    /** The campaign of the last link result, the one the tracked events are about. */
    private val campaignId: String?
        get() = referralRepository.getCachedReferralLink()?.campaign?.id

    fun trackSuccess() = trackLanding("success")

    fun trackInvalidLink() = trackLanding("invalid_link")

    fun trackOutOfDate() = trackLanding("out_of_date")

    /**
     * @param alreadyRegistered true for a guest who already uses the app, false for unmet
     * conditions.
     */
    fun trackUnavailable(alreadyRegistered: Boolean) =
        trackLanding(if (alreadyRegistered) "already_registered" else "dont_satisfy_conditions")

    fun trackMainScreen() {
        analytics.track(Events.referralLandingAction("main_screen_open"))
    }

    fun trackPlacesOpened() {
        analytics.track(Events.referralLandingAction("places_open"))
    }

    fun trackInviteStarted() {
        analytics.track(Events.referralInviteStarted(campaignId))
    }

    fun trackLinkError() {
        analytics.track(Events.referralLinkError(campaignId))
    }

    fun trackChooserOpened(appsListForSharing: String) {
        analytics.track(Events.referralChooserOpened(campaignId, appsListForSharing))
    }

    fun trackAppChosen(appName: String, appsListForSharing: String) {
        analytics.track(Events.referralAppChosen(campaignId, appName, appsListForSharing))
    }

    private fun trackLanding(result: String) {
        analytics.track(Events.referralLandingResult(result, campaignId))
    }
}
