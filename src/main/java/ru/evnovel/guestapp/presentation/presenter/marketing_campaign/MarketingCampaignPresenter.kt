package ru.evnovel.guestapp.presentation.presenter.marketing_campaign

import app.component.AppComponentHolder
import app.rx.ioToMainSingle
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import javax.inject.Inject
import referral.ReferralUseCase
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.view.marketing_campaign.MarketingCampaignView

/**
 * A campaign of a place in a bottom sheet: its places, the invite link of a referral campaign and
 * the promo code entry of a campaign that is activated by code.
 *
 * @param clickSource where the guest opened the campaign from.
 * @param promocode the code the guest entered, if the campaign was found by it.
 * @param orderId the order the campaign was opened from, if any.
 */
@InjectViewState
class MarketingCampaignPresenter(
    private val marketingCampaign: MarketingCampaign,
    private val organizationInfo: OrganizationInfo,
    private val clickSource: String,
    private val promocode: String?,
    private val orderId: String?
) : BasePresenter<MarketingCampaignView>() {

    /**
     * Which of the invite views the referral block shows.
     */
    enum class InviteFriendButtonState {
        Button, Loading, ButtonRetry
    }

    @Inject
    internal lateinit var referralUseCase: ReferralUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    init {
        AppComponentHolder.instance.getReferralCampaign().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showContent()
    }

    private fun showContent() {
        viewState.showContent(marketingCampaign, organizationInfo, promocode)
        viewState.setInviteButtonState(InviteFriendButtonState.Button)
    }

    /**
     * No store keeps favourite campaigns: the button changes nothing.
     */
    fun onFavoriteClicked() = Unit

    fun onMarketingCampaignInfoClicked() {
        viewState.switchToCampaignPlacesScreen(marketingCampaign.id, organizationInfo)
    }

    fun onInviteFriendClicked() {
        referralUseCase.trackInviteStarted()
        safeSubscribe {
            referralUseCase.getReferralLink(marketingCampaign.id)
                .ioToMainSingle()
                .doOnSubscribe { viewState.setInviteButtonState(InviteFriendButtonState.Loading) }
                .subscribe({ link ->
                    viewState.setInviteButtonState(InviteFriendButtonState.Button)
                    viewState.navigateToSharing(link)
                }, {
                    referralUseCase.trackLinkError()
                    viewState.setInviteButtonState(InviteFriendButtonState.ButtonRetry)
                    viewState.showError(resourceManager.getString(R.string.referral_campaign_error_link))
                })
        }
    }

    /**
     * The sharing chooser is about to open with these apps.
     */
    fun onOpeningChooser(appsListForSharing: String) {
        referralUseCase.trackChooserOpened(appsListForSharing)
    }

    fun onActivatePromocodeCampaignClicked() {
        viewState.switchToEnterPromocodeScreen(
            PromocodeCampaignPlaceInfo(organizationInfo.name, organizationInfo.logoImageUrl?.value),
            organizationInfo.id,
            marketingCampaign.id
        )
    }

    /**
     * The code screen answers nothing back, so the campaign is shown as it was handed over; its
     * new state comes with the next opening.
     */
    fun onReturnedFromEnteringPromocode() {
        showContent()
    }

    /**
     * Leaves without a campaign as the result.
     */
    fun onBackPressed() {
        viewState.close(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppComponentHolder.instance.releaseReferralCampaign()
    }
}
