package referral

import analytics.Analytics
import app.repository2.ReferrerRepository
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The campaign screen of a place (old design): the guest's invitation link of a referral
 * campaign and the screen's analytics.
 */
class CampaignInfoUseCase(
    private val referrerRepository: ReferrerRepository,
    private val analytics: Analytics
) {

    /**
     * Asks for the guest's referrer data ahead of time; the repository keeps it, so the invite
     * button gets its link at once. A failure here is left to the invite button to meet again.
     */
    fun loadCampaignInfo(organization: OrganizationInfo, campaign: MarketingCampaign): Disposable =
        referrerRepository.getReferrerData(campaign.id)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })

    fun logScreenOpen(organization: OrganizationInfo, campaign: MarketingCampaign) {
        analytics.track(Events.referralScreenOpen(campaign.id, campaign.name, organization.id, organization.name))
    }

    /**
     * The guest's invitation link; fails when the guest may not invite friends to the campaign.
     */
    fun getReferralLink(campaignId: String): Single<ShareLink> =
        referrerRepository.getReferrerData(campaignId)
            .map { it.referralLink.requireLink(campaignId) }

    fun logReferralError(organization: OrganizationInfo, campaign: MarketingCampaign) {
        analytics.track(Events.referralLinkError(campaign.id))
    }

    fun logOpeningChooser(organization: OrganizationInfo, campaign: MarketingCampaign, appsListForSharing: String) {
        analytics.track(Events.referralChooserOpened(campaign.id, appsListForSharing))
    }

    fun shareCampaign(
        organization: OrganizationInfo,
        campaign: MarketingCampaign,
        appName: String,
        appsListForSharing: String
    ) {
        analytics.track(Events.referralAppChosen(campaign.id, appName, appsListForSharing))
    }
}

/**
 * The referrer's link, or an error naming the campaign when the server gave none.
 */
internal fun ShareLink.ReferralLink?.requireLink(campaignId: String): ShareLink =
    this ?: throw IllegalStateException("No referral link for campaign $campaignId")
