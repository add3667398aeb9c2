/*
 * Shows one marketing campaign with its organization and runs the referral sharing flow. On first
 * attach it clears the button loading state, shows the campaign and asks the use case to load
 * campaign info. Inviting a friend fetches a referral link and hands it to the view for sharing,
 * or logs and shows an error. Chooser and app-choice events go to the use case together with this
 * campaign and organization. The referral component is injected in init and released in onDestroy.
 */
package app.campaigns

import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import organization.view.CampaignShareView
import referral.CampaignInfoUseCase
import javax.inject.Inject
import base.BasePresenter
import app.rx.ioToMainSingle
import ru.evnovel.client.R
import resources.ResourceManager
import app.component.AppComponentHolder

@InjectViewState
class MarketingCampaignPresenter2(
        private val marketingCampaign: MarketingCampaign,
        private val organizationInfo: OrganizationInfo
) : BasePresenter<CampaignShareView>() {

    init {
        // The lateinit fields declared below have no initializers, so injecting here sets them
        // before any callback uses them.
        AppComponentHolder.instance.getReferralCampaign().inject(this)
    }

    @Inject
    internal lateinit var campaignInfoUseCase: CampaignInfoUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    override fun onFirstViewAttach() {
        viewState.hideButtonLoading()
        viewState.showMarketingCampaign(marketingCampaign, organizationInfo)
        campaignInfoUseCase.loadCampaignInfo(organizationInfo, marketingCampaign)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the referral component obtained in init once the presenter is destroyed.
        AppComponentHolder.instance.releaseReferralCampaign()
    }

    fun logScreenOpen() {
        campaignInfoUseCase.logScreenOpen(organizationInfo, marketingCampaign)
    }

    fun inviteFriend(marketingCampaignId: String) {
        safeSubscribe {
            campaignInfoUseCase.getReferralLink(marketingCampaignId).ioToMainSingle()
                    .doOnSubscribe {
                        // Loading shows when the request is subscribed, and doFinally hides it
                        // after both success and error.
                        viewState.showButtonLoading()
                    }
                    .doFinally {
                        viewState.hideButtonLoading()
                    }
                    .subscribe({
                        viewState.onShareClicked()
                        viewState.navigateToSharing(it)
                    }, {
                        // A failed link request is logged for this campaign, and the view then
                        // shows a localized error text.
                        campaignInfoUseCase.logReferralError(organizationInfo, marketingCampaign)
                        viewState.showError(resourceManager.getString(R.string.referral_campaign_error_link))
                    })
        }
    }

    fun onOpeningChooser(appsListForSharing: String) {
        campaignInfoUseCase.logOpeningChooser(organizationInfo, marketingCampaign, appsListForSharing)
    }

    fun onChoseAppToShare(appName: String, appsListForSharing: String) {
        campaignInfoUseCase.shareCampaign(organizationInfo, marketingCampaign, appName, appsListForSharing)
    }

    companion object
}
