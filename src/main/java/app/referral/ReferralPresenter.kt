/*
 * Presents the outcome of opening a referral link. When the first view attaches, it loads the link
 * result off the main thread and turns each result kind into a title and text, then calls the
 * matching view method; a load failure shows a stub instead. Each text depends on whether the
 * campaign gives a bonus or a gift and whether an organization name is present. The other public
 * methods send analytics events through the use case and forward navigation or sharing to the
 * view. The dependencies come from a referral component that init opens and onDestroy releases, so
 * those two calls must stay paired.
 */
package app.referral

import android.text.SpannableString
import android.text.Spanned
import app.component.AppComponentHolder
import app.ids.BuildConfig
import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import app.rx.ioToMainSingle
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkResultSafe
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.isReferralGiftBonus
import referral.ReferralUseCase
import javax.inject.Inject
import base.BasePresenter
import resources.ResourceManager
import ru.evnovel.client.R
import spans.CenteredImageSpan
import ui.sharing.CampaignSharingView

/**
 * The constructor's campaignId and linkId are used only to load the link result;
 * onInviteFriendsClick takes its own campaign id argument instead.
 */
@InjectViewState
class ReferralPresenter(private val campaignId: String, private val linkId: String) : BasePresenter<CampaignSharingView>() {

    @Inject
    lateinit var referralUseCase: ReferralUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    init {
        // Injection runs in init, so referralUseCase and resourceManager are set before
        // onFirstViewAttach or any click handler reads them; reading a lateinit before then
        // throws.
        AppComponentHolder.instance.getReferralCampaign().inject(this)
    }

    /**
     * With an organization name, the template gets that name through format; without one, a
     * template with no argument is used. Bonus and gift campaigns each have their own pair of
     * templates.
     */
    private fun alreadyRegisteredText(result: ReferralLinkResultSafe.AlreadyRegistered): String =
        result.organization?.name?.let {
            val rStringId = if (result.campaign.isReferralGiftBonus) R.string.referral_already_registered_text_bonus
            else R.string.referral_already_registered_text_gift
            resourceManager.getString(rStringId).format(it)
        } ?: run {
            val rStringId = if (result.campaign.isReferralGiftBonus) R.string.referral_already_registered_text_bonus_no_organization
            else R.string.referral_already_registered_text_gift_no_organization
            resourceManager.getString(rStringId)
        }

    private fun alreadyRegisteredTitle(result: ReferralLinkResultSafe.AlreadyRegistered): String =
        if (result.campaign.isReferralGiftBonus) resourceManager.getString(R.string.referral_already_registered_title_bonus)
        else resourceManager.getString(R.string.referral_already_registered_title_gift)

    /**
     * When the campaign has an end date, it is printed with the shared formatter's pattern, for
     * example "05 March 2024" in an English locale; otherwise a text without a date is used.
     */
    private fun outOfDateText(result: ReferralLinkResultSafe.CampaignOutOfDate): String =
        result.campaign.to?.let {
            resourceManager.getString(R.string.referral_campaign_out_of_date_text)
                .format(ReferralDateFormatter.dateFormat.format(it.value.toDate()))
        } ?: run {
            resourceManager.getString(R.string.referral_campaign_out_of_date_no_date_text)
        }

    /**
     * Covers four outcomes: bonus or gift, each with or without the organization name inserted.
     */
    private fun unsatisfiedConditionsText(result: ReferralLinkResultSafe.DontSatisfyConditions): String =
        if (result.campaign.isReferralGiftBonus) {
            result.organization?.name?.let {
                resourceManager.getString(R.string.referral_dont_satisfy_conditions_bonus)
                    .format(it)
            }
                ?: run { resourceManager.getString(R.string.referral_dont_satisfy_conditions_bonus_no_organization) }
        } else {
            result.organization?.name?.let {
                resourceManager.getString(R.string.referral_dont_satisfy_conditions_gift)
                    .format(it)
            }
                ?: run { resourceManager.getString(R.string.referral_dont_satisfy_conditions_gift_no_organization) }
        }

    private fun unsatisfiedConditionsTitle(conditions: ReferralLinkResultSafe.DontSatisfyConditions): String = when {
        conditions.campaign.isReferralGiftBonus -> resourceManager.getString(R.string.referral_dont_satisfy_bonus_conditions_title)
        else -> resourceManager.getString(R.string.referral_dont_satisfy_present_conditions_title)
    }

    /**
     * formatExpirationDate returns null when no gift matches the campaign id, and that null is
     * passed to format unchanged.
     */
    private fun successBodyText(campaign: ReferralLinkResultSafe.Success): String =
        if (campaign.campaign.isReferralGiftBonus) {
            resourceManager.getString(R.string.referral_success_body_bonus)
                .format(ReferralDateFormatter.formatExpirationDate(campaign.campaign))
        } else {
            resourceManager.getString(R.string.referral_success_body_gift)
                .format(ReferralDateFormatter.formatExpirationDate(campaign.campaign))
        }

    /**
     * Bonus campaigns get a SpannableString with an inline icon; gift campaigns get plain
     * formatted text.
     */
    private fun successTitle(campaign: ReferralLinkResultSafe.Success): CharSequence = when {
        campaign.campaign.isReferralGiftBonus -> {
            // The !! throws NullPointerException if a bonus campaign's referral gift has no bonus.
            val bonus = campaign.campaign.descriptor.referralGift.bonus!!
            val currency = CurrentCurrencyProvider.currentCurrency()
            val formattedBonusValue = PriceFormatter.format(bonus.value, currency)
            // When an organization name exists, X_BUILD chooses between two templates; both
            // receive the formatted bonus first and the company name second.
            val titleText = campaign.organization?.name?.let { companyName ->
                if (BuildConfig.X_BUILD) resourceManager.getString(R.string.referral_campaign_success_bonuses_title_x).format(formattedBonusValue, companyName)
                else resourceManager.getString(R.string.referral_campaign_success_bonuses_title).format(formattedBonusValue, companyName)
            } ?: resourceManager.getString(R.string.referral_campaign_success_bonuses_title_no_organization).format(formattedBonusValue)
            val spanned = SpannableString(titleText)
            // The placeholder character in the title is replaced by the bonus icon
            val placeholderStartIndex = spanned.indexOf(ReferralDateFormatter.BONUS_PLACEHOLDER)
            // Setting bounds to the drawable's intrinsic size lets the span draw the icon at its
            // natural dimensions.
            val iconBounds = resourceManager.getDrawable(R.drawable.ic_switch_with_icon_bonus).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
            // The span covers exactly one character at the placeholder's index, so every bonus
            // title template must contain that placeholder.
            spanned.setSpan(CenteredImageSpan(iconBounds, 2), placeholderStartIndex, placeholderStartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanned
        } else -> {
            val titleText = campaign.organization?.name?.let {
                resourceManager.getString(R.string.referral_campaign_success_present_title)
                    .format(it)
            } ?: run {
                resourceManager.getString(R.string.referral_campaign_success_present_title_no_organization)
            }
            titleText
        }
    }

    /**
     * Each result kind first sends its own tracking event and then calls one view method. In both
     * unavailable branches, the flag passed to the view matches the one sent to trackUnavailable:
     * true for already registered, false for unmet conditions. Only the already-registered branch
     * passes the referrer gift image; the other passes null.
     */
    private fun showCampaignInfo(result: ReferralLinkResultSafe) {
        when (result) {
            is ReferralLinkResultSafe.Success -> {
                referralUseCase.trackSuccess()
                // A missing referral gift image URL becomes an empty string before it reaches the
                // view.
                viewState.showSuccess(successTitle(result), successBodyText(result), result.campaign.descriptor.referralGift.imageUrl.orEmpty(), result.campaign.isReferralGiftBonus)
            }
            is ReferralLinkResultSafe.InvalidLink -> {
                referralUseCase.trackInvalidLink()
                viewState.showInvalidLinkError(resourceManager.getString(R.string.referral_invalid_link_title), resourceManager.getString(R.string.referral_invalid_link_text))
            }
            is ReferralLinkResultSafe.CampaignOutOfDate -> {
                referralUseCase.trackOutOfDate()
                viewState.showInvalidLinkError(resourceManager.getString(R.string.referral_campaign_out_of_date_title), outOfDateText(result))
            }
            is ReferralLinkResultSafe.DontSatisfyConditions -> {
                referralUseCase.trackUnavailable(false)
                viewState.showUnavailableCampaign(unsatisfiedConditionsTitle(result), unsatisfiedConditionsText(result), null, false, result.campaign.id)
            }
            is ReferralLinkResultSafe.AlreadyRegistered -> {
                referralUseCase.trackUnavailable(true)
                viewState.showUnavailableCampaign(alreadyRegisteredTitle(result), alreadyRegisteredText(result), result.campaign.descriptor.referrerGift.imageUrl, true, result.campaign.id)
            }
        }
    }

    fun openMainScreen() {
        // The event is tracked before the view switches to the main screen.
        referralUseCase.trackMainScreen()
        viewState.switchToMainActivity()
    }

    fun onInviteFriendsClick(campaignId: String) {
        // The invite start is tracked even if the link request later fails.
        referralUseCase.trackInviteStarted()
        safeSubscribe {
            // The loading state appears when the request is subscribed, and doFinally brings the
            // button back after success, error or disposal.
            val x = referralUseCase.getReferralLink(campaignId)
                    .ioToMainSingle()
                    .doOnSubscribe { viewState.showButtonLoading() }
                    .doFinally(viewState::showButton)

            // Only a successful link opens sharing; a failure records a link-error event and shows
            // an error message.
            x.subscribe({
                viewState.navigateToSharing(it)
            }, {
                referralUseCase.trackLinkError()
                viewState.showError(resourceManager.getString(R.string.referral_campaign_error_link))
            })
        }
    }

    fun openPlacesWhereAvailable() {
        referralUseCase.trackPlacesOpened()
        viewState.switchToPlacesWhereCampaignAvailableScreen()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the referral component that init opened; the next presenter opens it again in
        // its own init.
        AppComponentHolder.instance.releaseReferralCampaign()
    }

    /**
     * This method and onChoseAppToShare only send analytics and do not change the view state.
     */
    fun onOpeningChooser(appsListForSharing: String) {
        referralUseCase.trackChooserOpened(appsListForSharing)
    }

    fun onChoseAppToShare(appName: String, appsListForSharing: String) {
        referralUseCase.trackAppChosen(appName, appsListForSharing)
    }

    override fun onFirstViewAttach() {
        // Runs once, when the first view attaches. Any error from loading or mapping the result
        // shows the stub instead of a result screen.
        safeSubscribe {
            referralUseCase.getReferralLinkResult(campaignId, linkId)
                    .ioToMainSingle()
                    .subscribe(this::showCampaignInfo, { viewState.showStub() })
        }
    }

    companion object
}
