/*
 * Declares what ProfileMainPresenter2 can ask of the profile tab: rendering the profile, loading
 * and stub states, upload progress and wallets, and the many screens, dialogs and chats opened
 * from it. Moxy queues each call by its strategy and replays the kept ones, in order, on each
 * reattach of a view.
 */
package app.profile.view

import android.content.Intent
import android.net.Uri
import app.information.InformationLink
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData

/**
 * Moxy view of the profile tab driven by ProfileMainPresenter2. Display commands keep the last
 * state (AddToEndSingleStrategy); screen, dialog and one-off commands are skipped on reattach.
 */
interface ProfileMainView : MvpView {

    /**
     * The single full render of the profile. Its campaigns pair carries the campaign list together
     * with its feed adapter rows. The Boolean flags decide which sections appear.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProfile(
        userInfo: UserInfo,
        card: PaymentCard?,
        campaigns: Pair<List<MarketingCampaignWithOrganizationSafe>, List<FeedCampaignAdapterItem>>,
        shouldShowPaymentMethod: Boolean,
        shouldShowWallets: Boolean,
        shouldShowPublicOffer: Boolean,
        isSupport: Boolean
    )

    /**
     * Under AddToEndSingleStrategy only the last call of each method stays in the queue, so
     * showLoading, showStub and showProfile can all be replayed together. They replay in the order
     * they were last called, and the latest one ends up on screen.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    /**
     * startUploading and stopUploading are kept as separate queue entries, so after a reattach
     * both run in the order of their last calls.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun startUploading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun stopUploading()

    /**
     * showWallets, showWalletsPagerZero and hideWallets are each kept once. Their replay order
     * follows their last calls, so a later hideWallets replays after an earlier showWallets.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWallets(items: List<DisplayableItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWalletsPagerZero()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideWallets()

    /**
     * With SkipStrategy the campaign list is not kept for a later view; the profile's own
     * campaigns come back only through showProfile.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showCampaigns(marketingCampaigns: List<MarketingCampaignWithOrganizationSafe>)

    @StateStrategyType(SkipStrategy::class)
    fun showMarketingCampaignScreen(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo)

    @StateStrategyType(SkipStrategy::class)
    fun showEnterPromocodeScreen()

    @StateStrategyType(SkipStrategy::class)
    fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData)

    @StateStrategyType(SkipStrategy::class)
    fun dismissPaymentMethodView()

    @StateStrategyType(SkipStrategy::class)
    fun showChangeCardConfirmationDialog(oldPaymentTypeData: PaymentTypeData, newPaymentTypeData: PaymentTypeData)

    @StateStrategyType(SkipStrategy::class)
    fun switchToBindCardScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showPaymentVariantsScreen()

    /**
     * Like the other SkipStrategy commands from here on, this one is lost if no view is attached
     * when it is sent.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openPdfUriViewActivity(uri: Uri, errorMessage: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType)

    @StateStrategyType(SkipStrategy::class)
    fun showRulesPicker(informationUrlTypes: List<InformationLink>)

    @StateStrategyType(SkipStrategy::class)
    fun showSupportChooserScreen(supportListData: SupportListData)

    @StateStrategyType(SkipStrategy::class)
    fun openSupportChat(intent: Intent)

    @StateStrategyType(SkipStrategy::class)
    fun showFeedbackScreen()

    @StateStrategyType(SkipStrategy::class)
    fun openWalletsScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showBonusesInfo(guid: String)

    @StateStrategyType(SkipStrategy::class)
    fun showBonusesAbout()

    @StateStrategyType(SkipStrategy::class)
    fun showAboutScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showHistoryScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showQuestionsScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showEditProfileScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showQuitAskDialog()

    /**
     * Logout is a skipped command too: if it is sent while the view is detached, no view ever
     * receives it.
     */
    @StateStrategyType(SkipStrategy::class)
    fun logout()

    @StateStrategyType(SkipStrategy::class)
    fun showError(message: String)
}
