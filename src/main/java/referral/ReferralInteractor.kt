package referral

import analytics.Analytics
import app.repository2.ReferrerRepository
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.ShareLink
import io.reactivex.Single

/**
 * The referrer's screen after a payment: the guest's invitation link of a referral campaign and
 * the analytics of inviting friends.
 */
class ReferralInteractor(
    private val referrerRepository: ReferrerRepository,
    private val analytics: Analytics
) {

    /**
     * The guest's invitation link; fails when the guest may not invite friends to the campaign.
     */
    fun getReferralLink(campaignId: String): Single<ShareLink> =
        referrerRepository.getReferrerData(campaignId)
            .map { it.referralLink.requireLink(campaignId) }

    fun trackInviteStarted(campaignId: String) {
        analytics.track(Events.referralInviteStarted(campaignId))
    }

    fun trackLinkError(campaignId: String) {
        analytics.track(Events.referralLinkError(campaignId))
    }

    fun trackChooserOpened(campaignId: String, appsListForSharing: String) {
        analytics.track(Events.referralChooserOpened(campaignId, appsListForSharing))
    }

    fun trackAppChosen(campaignId: String, appName: String, appsListForSharing: String?) {
        analytics.track(Events.referralAppChosen(campaignId, appName, appsListForSharing))
    }
}
