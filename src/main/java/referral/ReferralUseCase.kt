package referral

import analytics.Analytics
import app.repository2.ReferralRepository
import app.repository2.ReferrerRepository
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.ShareLink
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
