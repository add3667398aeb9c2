package app.referral

import android.text.SpannableString
import app.component.AppComponentHolder
import app.rx.ioToMainSingle
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import javax.inject.Inject
import referral.ReferralInteractor
import referral.ReferrerParams
import resources.ResourceManager
import ru.evnovel.client.R
import views.ReferrerView

/**
 * The referrer's screen after a payment: shows the referral campaign's gift and lets the guest
 * share an invitation link; once the guest is back from sharing, offers to invite more friends
 * or to close.
 *
 * @param params the campaign and whether closing the screen opens the main screen.
 */
@InjectViewState
class ReferrerPresenter(private val params: ReferrerParams) : BasePresenter<ReferrerView>() {

    @Inject
    internal lateinit var referralInteractor: ReferralInteractor

    @Inject
    internal lateinit var resourceManager: ResourceManager

    private val campaign = params.referralCampaign.marketingCampaign

    init {
        AppComponentHolder.instance.getReferralCampaign().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showContentFirstEntrance(
            SpannableString(campaign.name),
            campaign.description.orEmpty(),
            campaign.imageUrl?.value.orEmpty(),
            true
        )
    }

    fun onAboutCampaignClick() {
        viewState.navigateToCampaignInfo(params.referralCampaign)
    }

    fun onInviteFriendsClick() {
        inviteFriends()
    }

    fun onInviteMoreFriendsClick() {
        inviteFriends()
    }

    private fun inviteFriends() {
        referralInteractor.trackInviteStarted(campaign.id)
        safeSubscribe {
            referralInteractor.getReferralLink(campaign.id)
                .ioToMainSingle()
                .doOnSubscribe { viewState.showInviteFriendButtonLoading() }
                .doFinally(viewState::showSecondButton)
                .subscribe({
                    viewState.navigateToSharing(it)
                }, {
                    referralInteractor.trackLinkError(campaign.id)
                    viewState.showError(resourceManager.getString(R.string.referral_campaign_error_link))
                })
        }
    }

    fun onOpeningChooser(appsListForSharing: String) {
        referralInteractor.trackChooserOpened(campaign.id, appsListForSharing)
    }

    fun onChoseAppToShare(appName: String, appsListForSharing: String) {
        referralInteractor.trackAppChosen(campaign.id, appName, appsListForSharing)
    }

    /**
     * Back from sharing, the screen offers to invite more friends or to close.
     */
    fun onUserReturnedFromSharing() {
        viewState.showContentSecondEntrance()
    }

    fun onCloseClick() {
        viewState.close(params.shouldOpenMain)
    }

    fun onBackPressed() {
        viewState.close(params.shouldOpenMain)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppComponentHolder.instance.releaseReferralCampaign()
    }
}
