/*
 * Shows the signed-in user's profile screen as a passive view: every click, dialog callback and
 * returning screen is forwarded to the injected presenter, and the presenter drives the screen
 * back through the view methods. onCreateView inflates the layout and onViewCreated wires the
 * click listeners. The presenter then switches the stub area between loading, error and content,
 * with showProfile filling the avatar, the promocode block and the optional rows. Screens started
 * for a result come back through onActivityResult, which asks the presenter to reload the user
 * info. The synthetic view references used throughout resolve against the fragment's view, so they
 * only work while that view exists.
 */
package profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import adapters.CampaignsAdapter

import app.model.campaign.CampaignListParams
import app.ui.payment.CardChangeDialog
import app.rx.dp
import ext.getStringResource
import extensions.gone
import utils.openPdf
import ext.requireAppCompatActivity
import ext.requireBaseActivity
import extensions.setVisible
import app.information.InformationLink
import app.ui.dialog.LogoutDialog
import ui.payment.PaymentMethodsView
import app.profile.ProfileMainPresenter2
import app.profile.view.ProfileMainView
import com.arellomobile.mvp.presenter.InjectPresenter

import com.google.android.material.bottomsheet.BottomSheetDialog

import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData
import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData
import com.redmadrobot.plazius.ui.activity.BaseScreen
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignsListActivity
import ru.evnovel.guestapp.ui.activity.feedback.FeedBackActivity
import com.redmadrobot.plazius.ui.activity.payment_method.BindCardActivity
import com.redmadrobot.plazius.ui.activity.profile.AboutActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_profile_main.*
import kotlinx.android.synthetic.main.layout_authorization_rule.view.*

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.places.wallet.BonusesAboutActivity
import ru.evnovel.guestapp.ui.activity.places.wallet.BonusesInfoActivity
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import ru.evnovel.guestapp.ui.dialog.profile.support.SupportChooserCallback
import ru.evnovel.guestapp.ui.dialog.profile.support.SupportChooserDialog

/**
 * Serves as the presenter's view, as the callback for the support chooser dialog and as the
 * listener for the card change dialog, so each of those flows ends in a call on profilePresenter.
 */
class ProfileFragment2 : BaseFragment, SupportChooserCallback, ProfileMainView,
    CardChangeDialog.CardChangeConfirmedListener {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * and must not require arguments.
     */
    constructor() : super()

    /**
     * Each request code marks one screen started for a result. onActivityResult only tells
     * REQUEST_CODE_PROFILE_EDIT apart from the rest; every other code triggers a reload whatever
     * the result.
     */
    companion object {
        const val REQUEST_CODE_PROMOCODES = 124
        const val REQUEST_CODE_ENTER_PROMOCODE = 123
        // Shared by openWalletsScreen and showBonusesInfo, so returning from either screen is
        // handled the same way.
        const val REQUEST_CODE_WALLET_SCREEN = 1062
        const val REQUEST_CODE_BIND_CARD = 2
        const val REQUEST_CODE_PROFILE_EDIT = 106

        // Puts no arguments bundle on the fragment; everything shown comes from the presenter.
        fun newInstance(): ProfileFragment2 {
            val fragment = ProfileFragment2()

            return fragment
        }
    }

    /**
     * Created and attached to this view by the MVP library's delegate, so it must not be assigned
     * by hand.
     */
    @InjectPresenter
    lateinit var profilePresenter: ProfileMainPresenter2

    override fun onCardChangeConfirmed() {
        profilePresenter.onCardChangeConfirmed()
    }

    /**
     * Runs for every screen this fragment started with startActivityForResult, as well as any
     * result the base class passes on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled profile edit needs no reload
        if (requestCode != REQUEST_CODE_PROFILE_EDIT || resultCode == Activity.RESULT_OK) {
            // For example, returning from bind card (code 2) with RESULT_CANCELED still reloads,
            // because the code is not 106. Returning from profile edit (106) reloads only on
            // RESULT_OK.
            profilePresenter.reloadUserInfo()
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_profile_main, container, false)

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Called when the fragment is shown or hidden with a fragment transaction rather than
     * recreated, so the presenter is only told when it becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)
        if (!hidden) {
            profilePresenter.onProfileTabShown()
        }
    }

    override fun onSupportTypeSelected(type: SupportTypeData) {

        profilePresenter.onSupportTypeSelected(type)
    }

    /**
     * initViews runs after super so the inflated views exist when the listeners are set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * Expects the host activity to be both a BaseScreen and an AppCompatActivity; otherwise either
     * cast throws ClassCastException.
     */
    override fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData) {

        val baseScreen: BaseScreen = activity as BaseScreen
        val appCompatActivity: AppCompatActivity = activity as AppCompatActivity

        // The chosen payment type goes back to the presenter. The view is given this fragment's
        // mvpDelegate under a fixed key, and dismissPaymentMethodView later closes it through the
        // same BaseScreen.
        val paymentMethodsView =
            PaymentMethodsView(appCompatActivity, paymentMethodsData) { profilePresenter.onPaymentTypeDataSelected(it) }
                .also { it.restoreDelegate(mvpDelegate, "ProfileMainFragment") }

        baseScreen.showDialog(paymentMethodsView)
    }

    /**
     * errorMessage is a string resource id. It is only resolved into text if openPdf runs the
     * fallback lambda.
     */
    override fun openPdfUriViewActivity(uri: Uri, errorMessage: Int) {

        openPdf(requireActivity(), uri) {
            val string = getString(errorMessage)
            showErrorMessage(activity, string)
        }
    }

    /**
     * Starts whatever intent the presenter built, with no request code, so returning from it does
     * not trigger a reload.
     */
    override fun openSupportChat(intent: Intent) {

        startActivity(intent)
    }

    override fun openWalletsScreen() {

        startActivityForResult(Router.getProfileWalletsIntent(requireContext()), REQUEST_CODE_WALLET_SCREEN)
    }

    /**
     * Starts the activity from the host activity instead of the fragment; no result is expected.
     */
    override fun showAboutScreen() {

        requireBaseActivity(this).startActivity(AboutActivity.createIntent(requireBaseActivity(this)))
    }

    override fun showBonusesAbout() {

        startActivity(BonusesAboutActivity.getIntent(requireActivity()))
    }

    override fun dismissPaymentMethodView() {

        (activity as BaseScreen).dismissDialog()
    }

    /**
     * Uses the wallet request code so that coming back from bonus info reloads the user info.
     */
    override fun showBonusesInfo(guid: String) {

        startActivityForResult(
            BonusesInfoActivity.getIntent(
                requireBaseActivity(
                    this
                ), guid
            ), REQUEST_CODE_WALLET_SCREEN)
    }

    /**
     * The flag marks the list as promocode campaigns. Closing it returns REQUEST_CODE_PROMOCODES,
     * which triggers a reload.
     */
    override fun showCampaigns(marketingCampaigns: List<MarketingCampaignWithOrganizationSafe>) {
        val data = CampaignListParams(marketingCampaigns, isPromocodeCampaigns = true)
        startActivityForResult(
            CampaignsListActivity.createIntent(requireContext(), data),
            REQUEST_CODE_PROMOCODES)
    }

    override fun showEnterPromocodeScreen() {
        startActivityForResult(
            EnterPromocodeActivity.getIntent(requireContext()),
            REQUEST_CODE_ENTER_PROMOCODE)
    }

    /**
     * The tag lookup keeps a second CardChangeDialog from stacking on top of one that is already
     * shown. The child fragment manager scopes the dialog to this fragment.
     */
    override fun showChangeCardConfirmationDialog(
        oldPaymentTypeData: PaymentTypeData,
        newPaymentTypeData: PaymentTypeData
    ) {

        if (childFragmentManager.findFragmentByTag("CardChangeDialog") == null) {
            CardChangeDialog.newInstance(oldPaymentTypeData, newPaymentTypeData)
                .show(childFragmentManager, "CardChangeDialog")
        }
    }

    override fun showEditProfileScreen() {

        startActivityForResult(Router.getProfileEditIntent(requireContext()), REQUEST_CODE_PROFILE_EDIT)
    }

    override fun showError(message: String) {

        showErrorMessage(activity, message)
    }

    override fun showFeedbackScreen() {

        startActivity(FeedBackActivity.getIntent(requireContext()))
    }

    override fun showHistoryScreen() {

        startActivity(Router.getHistoryListScreenIntent(requireContext()))
    }

    /**
     * showLoading, showStub and showContent switch the same stubs container between its three
     * states.
     */
    override fun showLoading() {
        profile_fragment_stubs.showLoading()
    }

    /**
     * Opens nothing by itself; it only asks the presenter to load the payment variants.
     */
    override fun showPaymentVariantsScreen() {

        profilePresenter.loadPaymentVariants()
    }

    override fun showQuestionsScreen() {

        startActivity(
            Router.getInformationScreenIntent(
                requireBaseActivity(
                    this
                ), InformationLink.LinkType.FAQ
            )
        )
    }

    /**
     * Shown on the activity's fragment manager rather than the child one, so the dialog belongs to
     * the host activity.
     */
    override fun showQuitAskDialog() {

        LogoutDialog.newInstance().show(
            requireAppCompatActivity(this).supportFragmentManager,
            "QuitAskDialog"
        )
    }

    /**
     * Finishes this activity and every activity below it in the task that shares its affinity.
     */
    override fun logout() {
        requireActivity().finishAffinity()
    }

    override fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType) {

        startActivity(Router.getInformationScreenIntent(requireActivity(), informationUrlTypeKey))
    }

    /**
     * Builds a bottom sheet with one row per link, in list order. With an empty list the sheet
     * still opens, showing only the padding.
     */
    override fun showRulesPicker(informationUrlTypes: List<InformationLink>) {

        val bottomSheet = BottomSheetDialog(requireContext())

        LinearLayout(bottomSheet.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            // Six density-independent pixels, converted to pixels, used as the top and bottom
            // padding.
            val v = dp(6)
            setPadding(0, v, 0, v)

            // Each row is inflated against this layout only to get fitting layout params;
            // attachToRoot is false, so the row is added by addView below. Each link is paired
            // with its row so both reach the indexed loop.
            informationUrlTypes.mapTo(ArrayList()) { informationType ->
                val inflate =
                    bottomSheet.layoutInflater.inflate(
                        R.layout.layout_authorization_rule,
                        this,
                        false
                    ) as FrameLayout
                informationType to inflate
            }.forEachIndexed { index, (informationType, ruleView) ->
                ruleView.title.setOnClickListener {
                    profilePresenter.onRuleClicked(
                        informationType
                    )
                }
                ruleView.title.text =
                    this.getStringResource(informationType.titleRes)
                // The last rule has no divider below it
                val divider = ruleView.authorization_rule_url_divider
                // With three links, lastIndex is 2, so rows 0 and 1 show the divider and row 2
                // does not.
                divider.setVisible(index != informationUrlTypes.lastIndex)

                addView(ruleView)
            }
        }.also { content -> bottomSheet.setContentView(content) }

        bottomSheet.show()
    }

    override fun showStub() {

        profile_fragment_stubs.showStub()
    }

    /**
     * A new dialog is created on each call; the choice comes back through onSupportTypeSelected.
     */
    override fun showSupportChooserScreen(supportListData: SupportListData) {

        SupportChooserDialog.newInstance(supportListData)
            .show(childFragmentManager, "ProfileMainFragment.support.chooser")
    }

    /**
     * The pager gets presenter method references for the container click, a single wallet click
     * and the help button.
     */
    override fun showWallets(items: List<DisplayableItem>) {

        account_profile_wallet_pager.showItems(
            items,
            callback = profilePresenter::onWalletsContainerClicked,
            onWalletClickCallback = profilePresenter::onWalletItemClicked,
            onHelpClicked = profilePresenter::onHelpClicked)
    }

    /**
     * showEmpty keeps the pager in place in its empty state, while hideWallets removes it from
     * view.
     */
    override fun showWalletsPagerZero() {

        account_profile_wallet_pager.showEmpty()
    }

    override fun hideWallets() {

        account_profile_wallet_pager.setVisible(false)
    }

    /**
     * Tags the opened campaign screen with the PLACE source value.
     */
    override fun showMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ) {
        startActivity(
            Router.getMarketingCampaignScreenIntent(
                requireContext(),
                marketingCampaign,
                organizationInfo,
                Events.CampaignScreenSource.PLACE.value
            )
        )
    }

    /**
     * Paired with startUploading; both act on the same uploading view.
     */
    override fun stopUploading() {

        uploading_view.stopUploading()
    }

    /**
     * Passes "profile" as the source string. The result comes back with REQUEST_CODE_BIND_CARD and
     * reloads the user info.
     */
    override fun switchToBindCardScreen() {

        startActivityForResult(BindCardActivity.createIntent(requireBaseActivity(this),
            "profile"), REQUEST_CODE_BIND_CARD)
    }

    /**
     * The first list of the pair drives visibility, the counter and "show all"; the second list
     * feeds the adapter.
     */
    private fun bindPromocodes(campaigns: Pair<List<MarketingCampaignWithOrganizationSafe>, List<FeedCampaignAdapterItem>>) {
        val (campaignsNew, campaignsOld) = campaigns

        profile_promocodes_list_group.apply {
            setVisible(campaignsNew.isNotEmpty())
        }

        // With three campaigns the list group is visible, this add button is hidden and the
        // counter reads "3". With none, only the add button shows.
        profile_promocodes_add_promocode.apply {
            if (campaignsNew.isEmpty()) {
                setVisible(true)
            } else {
                setVisible(false)
            }

            setOnClickListener { showEnterPromocodeScreen() }
        }

        // When the first list is empty, the count, the listener and the adapter are left as they
        // were, because only the group's visibility changes.
        if (campaignsNew.isNotEmpty()) {
            promocodes_count.text =
                campaignsNew.size.toString()

            promo_code_show_all.setOnClickListener {
                profilePresenter.showCampaigns(campaignsNew,)
            }

            // A new adapter replaces the old one on every bind, so the lambdas always hold the
            // latest campaignsNew.
            promocodes_container
                .apply {
                    adapter = CampaignsAdapter(
                        items = campaignsOld,
                        showAdTag = false,
                        onItemClicked = { profilePresenter.onCampaignClicked(it) },
                        showAllClicked = { profilePresenter.showCampaigns(campaignsNew) },
                        onAddPromocodeClicked = { showEnterPromocodeScreen() }
                    ).apply {
                        notifyDataSetChanged()
                    }
                }
        }
    }

    /**
     * Must run after the layout is inflated. The help text button and the find-my-bonuses button
     * both lead to the same onSupportClicked call.
     */
    private fun initViews() {

        profile_fragment_edit_profile_button
            .setOnClickListener {
                profilePresenter.onEditProfileClicked()
            }

        profile_fragment_stub_btn_retry
            .setOnClickListener {
                profilePresenter.reloadUserInfo()
            }

        profile_fragment_help_text_btn
            .setOnClickListener {
                profilePresenter.onSupportClicked(requireActivity())
            }

        fragment_profile_content_find_my_bonuses_button
            .setOnClickListener {
                profilePresenter.onSupportClicked(requireActivity())
            }

        fragment_profile_content_bank_card_button
            .setOnClickListener {
                profilePresenter.onPaymentVariantsItemClicked()
            }

        profile_fragment_history_btn
            .setOnClickListener {
                profilePresenter.onHistoryItemClicked()
            }

        profile_fragment_questions_btn
            .setOnClickListener {
                profilePresenter.onQuestionsItemClicked()
            }

        fragment_profile_content_public_offers_button
            .setOnClickListener {
                profilePresenter.onPublicOfferDocumentsClicked()
            }

        profile_fragment_about_btn
            .setOnClickListener {
                profilePresenter.onAboutItemClicked()
            }

        profile_fragment_quit_btn
            .setOnClickListener {
                profilePresenter.onLogoutItemClicked()
            }
    }

    override fun startUploading() {

        uploading_view.startUploading()
    }

    /**
     * Called with a full snapshot each time; every optional row's visibility is set again from the
     * flags, so an earlier call leaves no stale state apart from the avatar URL.
     */
    override fun showProfile(
        userInfo: UserInfo,
        card: PaymentCard?,
        campaigns: Pair<List<MarketingCampaignWithOrganizationSafe>, List<FeedCampaignAdapterItem>>,
        shouldShowPaymentMethod: Boolean,
        shouldShowWallets: Boolean,
        shouldShowPublicOffer: Boolean,
        isSupport: Boolean
    ) {

        // Switches away from loading or the stub before the content is filled.
        profile_fragment_stubs
            .showContent()

        profile_fragment_avatar.apply {
            val firstName = userInfo.name
            val lastName = userInfo.lastName
            setNames(firstName, lastName)
            setOnClickListener {
                profilePresenter.onEditProfileClicked()
            }
        }

        bindPromocodes(campaigns)

        fragment_profile_content_find_my_bonuses_divider.apply {
            setVisible(shouldShowWallets)
        }

        fragment_profile_content_find_my_bonuses_button.apply {
            setVisible(shouldShowWallets)
        }

        fragment_profile_content_public_offers_divider.apply {
            setVisible(shouldShowPublicOffer)
        }

        fragment_profile_content_public_offers_button.apply {
            setVisible(shouldShowPublicOffer)
        }

        // The same button reads as support or as feedback depending on isSupport; its click action
        // stays the same.
        profile_fragment_help_text_btn.apply {
            text = getString(
                if (isSupport) {
                    R.string.profile_label_support
                } else {
                    R.string.profile_label_feedback
                }
            )
        }

        // The true branch shows the button and its divider again and sets the card, so a call with
        // true after one with false brings both back.
        if (shouldShowPaymentMethod) {
            fragment_profile_content_bank_card_button_divider.setVisible(true)
            fragment_profile_content_bank_card_button.setVisible(true)
            fragment_profile_content_bank_card_button
                .setCard(card)
        } else {
            fragment_profile_content_bank_card_button_divider
                .gone()
            fragment_profile_content_bank_card_button
                .gone()
        }

        // A null imageUrl leaves whatever avatar URL an earlier call set; only the names are
        // updated.
        val imageUrl = userInfo.imageUrl
        if (imageUrl != null) {
            val url: String = imageUrl.value

            profile_fragment_avatar
                .setAvatarUrl(url)
        }
    }
}
