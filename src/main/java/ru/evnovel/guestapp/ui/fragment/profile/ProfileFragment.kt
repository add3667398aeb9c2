/*
 * Builds the profile screen as a passive view for the injected ProfileMainPresenter. onViewCreated
 * calls initViews, which sets up two horizontal lists and routes every click on the screen to a
 * presenter method. The presenter then calls back through the ProfileMainView methods to fill in
 * user info, wallets and saved campaigns, or to open activities and dialogs. Choices made in the
 * payment, support, card-change and logout dialogs come back through the implemented callbacks and
 * go straight to the presenter. Results from started activities go through onActivityResult, which
 * can trigger a reload of user info. Views are looked up by id with requireView on every call, so
 * the view-facing methods must only run between onViewCreated and view destruction.
 */
package ru.evnovel.guestapp.ui.fragment.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.arellomobile.mvp.presenter.InjectPresenter
import com.facebook.shimmer.ShimmerFrameLayout
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData
import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData
import com.redmadrobot.plazius.model.ui_data.promocode.PromocodeCampaignShimmerItem
import com.redmadrobot.plazius.ui.activity.payment_method.BindCardActivity
import com.redmadrobot.plazius.ui.activity.profile.AboutActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.view.circle.CircleImageView

import app.ui.payment.CardChangeDialog
import app.ui.dialog.LogoutDialog

import app.information.InformationLink

import extensions.dpToPx
import app.rx.FragmentUtils
import utils.ViewUtils

import com.bumptech.glide.Glide

import spacing.SpacingItemDecoration

import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.profile.ProfileMainPresenter
import ru.evnovel.guestapp.presentation.presenter.profile.SavedCampaignsAction
import ru.evnovel.guestapp.presentation.view.profile.ProfileMainView
import ru.evnovel.guestapp.ui.activity.feedback.FeedBackActivity
import ru.evnovel.guestapp.ui.activity.history.ReservationHistoryListActivity
import ru.evnovel.guestapp.ui.activity.pay.CheckInByCodeActivity
import ru.evnovel.guestapp.ui.adapters.profile.wallets.PromocodeCampaignDelegate
import ru.evnovel.guestapp.ui.adapters.profile.wallets.PromocodeCampaignShimmerDelegate
import ru.evnovel.guestapp.ui.adapters.profile.wallets.WalletsListDelegate
import ru.evnovel.guestapp.ui.dialog.profile.paymetns.PaymentVariantsCallback
import ru.evnovel.guestapp.ui.dialog.profile.paymetns.PaymentVariantsDialog
import ru.evnovel.guestapp.ui.dialog.profile.support.SupportChooserCallback
import ru.evnovel.guestapp.ui.dialog.profile.support.SupportChooserDialog
import ru.evnovel.guestapp.ui.features.city_select.ChooseUserLocationActivity
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.view.StateViewGroup
import ru.evnovel.guestapp.ui.view.profile.PaymentCardView
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter

class ProfileFragment :
    BaseFragment(),
    ProfileMainView,
    PaymentVariantsCallback,
    SupportChooserCallback,
    CardChangeDialog.CardChangeConfirmedListener,
    LogoutDialog.LogoutDialogListener {

    companion object {
        private const val TAG = "ProfileActivity"

        /**
         * Only this request code can skip the reload in onActivityResult. Results for
         * REQUEST_CODE_FAKE, used by the place and wallets screens, always lead to a reload.
         */
        const val REQUEST_CODE_EDIT_PROFILE: Int = 106
        const val REQUEST_CODE_FAKE: Int = 1062

        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Injected through the Moxy annotation and used from every click handler and dialog callback
     * below, so it must be ready before initViews runs.
     */
    @InjectPresenter
    internal lateinit var profilePresenter: ProfileMainPresenter

    /**
     * Empties the campaigns list while leaving its adapter in place.
     */
    private fun clearPromocodeCampaignsList() {
        updatePromocodeCampaignsList(emptyList<DisplayableItem>())
    }

    /**
     * Picks the first non-blank part in a fixed order: first name, then last name, then the phone
     * formatted with the profile phone mask. For example, a blank first name and a set last name
     * shows the last name. The masked phone is always computed and never null, so the list is
     * never empty and first() cannot throw.
     */
    private fun getUsername(userInfo: UserInfo): String {
        val nonBlankNameParts = listOfNotNull(
            userInfo.name?.takeIf { it.isNotBlank() },
            userInfo.lastName?.takeIf { it.isNotBlank() },
            Mask(
                getString(R.string.profile_edit_phone_mask),
            )
                .apply(CaretString(userInfo.phone, 0), false)
                .formattedText
                .string,
        )

        return nonBlankNameParts.first()
    }

    /**
     * Used for both the empty and error campaign states. It hides only the section title and
     * clears the items; the recycler itself stays in the layout with nothing in it.
     */
    private fun hideCampaignsView() {
        val campaignsHeader = requireView().findViewById<TextView>(R.id.profile_campaigns_title)

        ViewUtils.setVisible(campaignsHeader, false)
        clearPromocodeCampaignsList()
    }

    /**
     * Must run before any campaign update, because updatePromocodeCampaignsList only fills an
     * adapter of exactly this DelegationAdapter type. A click on a campaign card passes only the
     * campaign id to the presenter. The shimmer delegate renders the placeholder item pushed while
     * loading.
     */
    private fun initSavedCampaignsRecycler() {
        val campaignsRecycler = requireView().findViewById<RecyclerView>(R.id.pagerRecycler)
        campaignsRecycler.adapter = DelegationAdapter<DisplayableItem>()
            .apply {
                delegatesManager
                    .addDelegate(
                        PromocodeCampaignDelegate { promocodeCampaignItem ->
                            profilePresenter.onPromocodeCampaignClicked(
                                promocodeCampaignItem.marketingCampaign.id
                            )
                        }
                    )
                delegatesManager
                    .addDelegate(PromocodeCampaignShimmerDelegate())
            }
        campaignsRecycler.layoutManager = LinearLayoutManager(FragmentUtils.requireContext(this), LinearLayoutManager.HORIZONTAL, false)
        val decoration = SpacingItemDecoration(
            campaignsRecycler.getResources().getDimensionPixelSize(R.dimen.dimen_20dp),
            campaignsRecycler.getResources().getDimensionPixelSize(R.dimen.dimen_16dp)
        )
        campaignsRecycler.addItemDecoration(decoration)
        // Turns off item animations, so swapping the shimmer placeholder for real items happens
        // without a change animation.
        campaignsRecycler.setItemAnimator(null)
    }

    /**
     * Sets up the wallets strip. One delegate draws a single wallet and forwards its click; the
     * other draws the "all wallets" entry, which leads to the same presenter method as the
     * show_all_cards text.
     */
    private fun initWalletsRecycler() {
        val pagerRecycler = requireView().findViewById<RecyclerView>(R.id.cupons_and_cards)
        pagerRecycler.adapter = AsyncListDifferDelegationAdapter(
            WalletsListDelegate.walletDelegate(
                profilePresenter::onWalletItemClicked,
                true
            ),
            WalletsListDelegate.allWalletDelegate(
                profilePresenter::onWalletsContainerClicked
            ),
        )

        pagerRecycler.layoutManager = LinearLayoutManager(FragmentUtils.requireContext(this), LinearLayoutManager.HORIZONTAL, false)

        val decoration = SpacingItemDecoration(
            pagerRecycler.getResources().getDimensionPixelSize(R.dimen.dimen_20dp),
            pagerRecycler.getResources().getDimensionPixelSize(R.dimen.dimen_16dp)
        )
        pagerRecycler.addItemDecoration(decoration)
        pagerRecycler.itemAnimator = null
        // Makes horizontal flings settle on one item at a time, like a pager.
        PagerSnapHelper().attachToRecyclerView(pagerRecycler)
    }

    /**
     * Makes the title visible again after a hide, then replaces the list with the given items.
     */
    private fun showCampaignsViewContent(items: List<DisplayableItem>) {
        val campaignsHeader = requireView().findViewById<TextView>(R.id.profile_campaigns_title)

        ViewUtils.setVisible(campaignsHeader, true)
        updatePromocodeCampaignsList(items)
    }

    /**
     * Replaces the whole list with clear then addAll instead of diffing. If the adapter is missing
     * or of another type, the safe cast gives null and the call does nothing.
     */
    private fun updatePromocodeCampaignsList(items: List<DisplayableItem>) {
        val campaignsRecycler = requireView().findViewById<RecyclerView>(R.id.pagerRecycler)

        val adapter = campaignsRecycler.adapter as? DelegationAdapter<DisplayableItem>
        if (adapter != null) {
            adapter.clear()
            adapter.addAll(items)
        }
    }

    /**
     * Each flag controls a button together with its divider, so a hidden section leaves no stray
     * separator.
     */
    override fun applyConfig(showReservations: Boolean, showBankCard: Boolean) {
        ViewUtils.setVisible(requireView().findViewById<View>(R.id.fragment_profile_content_bank_card_divider), showBankCard)
        ViewUtils.setVisible(requireView().findViewById<View>(R.id.fragment_profile_content_bank_card_button), showBankCard)
        ViewUtils.setVisible(requireView().findViewById<View>(R.id.fragment_profile_content_reservations_list_button), showReservations)
        ViewUtils.setVisible(requireView().findViewById<View>(R.id.fragment_profile_content_reservations_list_divider), showReservations)
    }

    /**
     * Wires the recyclers first, then the click listeners. Both user_info and tv_edit open
     * personal-data editing. The container gets a top padding equal to the status bar height and a
     * 60dp bottom padding, so content stays clear of the status bar and of whatever overlaps the
     * bottom edge.
     */
    fun initViews() {
        initWalletsRecycler()
        initSavedCampaignsRecycler()

        requireView().findViewById<StateViewGroup>(R.id.user_info).setOnClickListener {
            profilePresenter.onEditPersonalDataButtonClicked()
        }

        requireView().findViewById<FrameLayout>(R.id.city_select).setOnClickListener {
            profilePresenter.onSelectCityItemClicked()
        }

        requireView().findViewById<TextView>(R.id.show_all_cards).setOnClickListener {
            profilePresenter.onWalletsContainerClicked()
        }

        requireView().findViewById<View>(R.id.ll_toPay).setOnClickListener {
            profilePresenter.onPayButtonClicked()
        }

        requireView().findViewById<TextView>(R.id.tv_my_card).setOnClickListener {
            profilePresenter.onHistoryItemClicked()
        }

        requireView().findViewById<TextView>(R.id.fragment_profile_content_reservations_list_button).setOnClickListener {
            profilePresenter.onReservationItemClicked()
        }

        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            profilePresenter.onEditPersonalDataButtonClicked()
        }

        requireView().findViewById<PaymentCardView>(R.id.fragment_profile_content_bank_card_button).setOnClickListener {
            profilePresenter.onPaymentVariantsItemClicked()
        }

        requireView().findViewById<TextView>(R.id.tv_support).setOnClickListener {
            profilePresenter.onSupportItemClicked(FragmentUtils.requireContext(this))
        }

        requireView().findViewById<AppCompatTextView>(R.id.tv_questions).setOnClickListener {
            profilePresenter.onQuestionsItemClicked()
        }

        requireView().findViewById<TextView>(R.id.tv_quit).setOnClickListener {
            profilePresenter.onLogoutItemClicked()
        }

        requireView().findViewById<LinearLayout>(R.id.profile_container)
            .apply {
                ViewUtils.setTopPadding(this, ViewUtils.getStatusBarHeight(this@ProfileFragment.resources))
            }
        requireView().findViewById<LinearLayout>(R.id.profile_container)
            .apply {
                ViewUtils.setBottomPadding(this, dpToPx(60))
            }
    }

    /**
     * finishAffinity finishes the host activity and every activity below it in the task that
     * shares its affinity. Logging out therefore closes the whole app stack, not just this screen.
     */
    override fun logout() {
        ActivityCompat.finishAffinity(FragmentUtils.requireActivity(this))
    }

    /**
     * Skips the reload only when profile editing returns without RESULT_OK. Every other result
     * reloads user info whatever its result code, including canceled returns from the place,
     * wallets and card-binding screens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode != Activity.RESULT_OK) return

        profilePresenter.reloadUserInfo()
    }

    override fun onCancelLogoutClicked() {
        profilePresenter.onLogoutCancelled()
    }

    override fun onCardChangeConfirmed() {
        profilePresenter.onCardChangeConfirmed()
    }

    override fun onConfirmLogoutClicked() {
        profilePresenter.onLogoutConfirmed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPaymentMethodSelected(type: PaymentTypeData) {
        profilePresenter.onPaymentTypeDataSelected(type)
    }

    override fun onSupportTypeSelected(type: SupportTypeData) {
        profilePresenter.onSupportTypeSelected(type)
    }

    /**
     * initViews needs the view from onCreateView, so it is called here and not in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun openCheckInByCodeScreen() {
        startActivity(CheckInByCodeActivity.newIntent(FragmentUtils.requireContext(this)))
    }

    /**
     * Shows the payment choices as a child dialog. The selection comes back through
     * onPaymentMethodSelected.
     */
    override fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData) {
        PaymentVariantsDialog
            .newInstance(paymentMethodsData)
            .show(childFragmentManager, "ProfileActivity.paymentRespone.variants")
    }

    /**
     * The place screen opens on its privileges card, with the analytics source set to OTHER.
     */
    override fun openPlaceScreen(guid: String) {
        startActivityForResult(
            PlaceActivity.getIntent(
                FragmentUtils.requireContext(this),
                guid,
                Events.PlaceScreenSource.OTHER.value,
                null,
                PlaceActivity.DefaultOpenCard.PRIVILEGES,
            ),
            REQUEST_CODE_FAKE
        )
    }

    override fun openSupportChat(intent: Intent) {
        startActivity(intent)
    }

    override fun openWalletsScreen() {
        startActivityForResult(Router.getProfileWalletsIntent(FragmentUtils.requireContext(this)), REQUEST_CODE_FAKE)
    }

    override fun showAboutScreen() {
        startActivity(AboutActivity.createIntent(FragmentUtils.requireContext(this)))
    }

    /**
     * Checks the tag before showing, so a second call while the dialog is still open does not
     * stack a duplicate. Confirmation comes back through onCardChangeConfirmed.
     */
    override fun showChangeCardConfirmationDialog(
        oldPaymentTypeData: PaymentTypeData,
        newPaymentTypeData: PaymentTypeData,
    ) {
        val fragmentManager = childFragmentManager
        if (null == fragmentManager.findFragmentByTag("CardChangeDialog")) {
            CardChangeDialog
                .newInstance(oldPaymentTypeData, newPaymentTypeData)
                .show(fragmentManager, "CardChangeDialog")
        }
    }

    /**
     * Switches the user block from its loading state to content, then fills the name, the card
     * label and, if present, the avatar.
     */
    override fun showContent(userInfo: UserInfo, bankCard: PaymentCard?) {
        requireView().findViewById<StateViewGroup>(R.id.user_info).showContent()

        requireView().findViewById<TextView>(R.id.tw_name).text = getUsername(userInfo)

        requireView().findViewById<PaymentCardView>(R.id.fragment_profile_content_bank_card_button).showCardNumber(bankCard)

        val imageUrl: Url? = userInfo.imageUrl
        // When imageUrl is null no load is started, so the image view keeps whatever it already
        // shows. When a load starts, both the placeholder and the error image are the no-photo
        // drawable.
        if (imageUrl != null) {
            Glide
                .with(requireView().findViewById<CircleImageView>(R.id.image_profile).getContext())
                .load(imageUrl.value)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.ic_no_photo_with_background)
                .error(R.drawable.ic_no_photo_with_background)
                .into(requireView().findViewById<CircleImageView>(R.id.image_profile))
        }
    }

    override fun showCurrentCity(cityName: String) {
        // The city text is made visible before it is set, because it may start out hidden.
        ViewUtils.show(requireView().findViewById<TextView>(R.id.fragment_profile_current_city_text))
        requireView().findViewById<TextView>(R.id.fragment_profile_current_city_text).text = cityName
    }

    /**
     * Started for a result with the edit-profile code, so onActivityResult reloads only on
     * RESULT_OK.
     */
    override fun showEditProfileScreen() {
        startActivityForResult(Router.getProfileEditIntent(FragmentUtils.requireContext(this)), REQUEST_CODE_EDIT_PROFILE)
    }

    override fun showError(message: String) {
        showErrorMessage(
            FragmentUtils.requireActivity(this),
            message,
        )
    }

    override fun showFeedbackScreen() {
        startActivity(FeedBackActivity.getIntent(FragmentUtils.requireContext(this)))
    }

    override fun showHistoryScreen() {
        startActivity(Router.getHistoryListScreenIntent(FragmentUtils.requireContext(this)))
    }

    /**
     * Opens nothing directly and only asks the presenter to load payment variants.
     */
    override fun showPaymentVariantsScreen() {
        profilePresenter.loadPaymentVariants()
    }

    override fun showQuestionsScreen() {
        startActivity(
            Router.getInformationScreenIntent(
                FragmentUtils.requireContext(this),
                InformationLink.LinkType.FAQ,
            )
        )
    }

    override fun showQuitAskDialog() {
        FragmentUtils.showDialog(this, LogoutDialog.newInstance(), LogoutDialog.tag)
    }

    override fun showReservationsScreen() {
        startActivity(ReservationHistoryListActivity.getIntent(FragmentUtils.requireContext(this)))
    }

    override fun showSelectCityScreen() {
        startActivity(ChooseUserLocationActivity.getIntent(FragmentUtils.requireContext(this), null, true))
    }

    /**
     * Shows a fixed "could not load user info" snackbar whose action retries the user-info load.
     * The error text passed in is not shown.
     */
    override fun showStub(error: String) {
        showErrorSnack(
            FragmentUtils.requireActivity(this),
            R.string.profile_error_load_user_info,
            0,
        ) { snackBar ->
            profilePresenter.reloadUserInfo()
            // Dismissed by hand after the retry is requested.
            snackBar.dismiss()
        }
    }

    override fun showSupportChooserScreen(supportListData: SupportListData) {
        SupportChooserDialog
            .newInstance(supportListData)
            .show(childFragmentManager, "ProfileActivity.support.chooser")
    }

    override fun showVersionName(versionName: String) {
        requireView().findViewById<TextView>(R.id.versionNameTv)
            .text = getString(R.string.profile_version_name_placeholder, versionName)
    }

    /**
     * Hands the list to the wallets adapter, then stops the shimmer and switches the pager's state
     * group to content. If the adapter is not the expected type, only the state switch happens.
     */
    override fun showWallets(items: List<DisplayableItem>) {
        (requireView().findViewById<RecyclerView>(R.id.cupons_and_cards).adapter as? AsyncListDifferDelegationAdapter<DisplayableItem>)?.setItems(items)

        requireView().findViewById<ShimmerFrameLayout>(R.id.loading_pager).stopShimmer()
        requireView().findViewById<StateViewGroup>(R.id.state_view_pager).showContent()
    }

    /**
     * Only switches the state group to loading; the shimmer itself is not started here.
     */
    override fun showWalletsLoading() {
        requireView().findViewById<StateViewGroup>(R.id.state_view_pager).showLoading()
    }

    override fun showWalletsPagerZero() {
        requireView().findViewById<StateViewGroup>(R.id.state_view_pager).showEmpty()
    }

    /**
     * Any result from card binding, including a cancel, reaches onActivityResult under a code
     * other than the edit-profile one and so reloads user info.
     */
    override fun switchToBindCardScreen() {
        startActivityForResult(
            BindCardActivity.createIntent(
                FragmentUtils.requireContext(this),
                "profile",
            ),
            2,
        )
    }

    /**
     * Maps each presenter state onto the campaigns section. Loading shows the title with a single
     * shimmer placeholder item, content replaces it with the saved campaigns, and empty and error
     * both hide the title and clear the list.
     */
    override fun updateCampaignsViews(action: SavedCampaignsAction) {
        when (action) {
            is SavedCampaignsAction.ShowLoading -> showCampaignsViewContent(listOf(PromocodeCampaignShimmerItem()))
            is SavedCampaignsAction.ShowContent -> showCampaignsViewContent(action.savedCampaigns)
            is SavedCampaignsAction.ShowEmpty,
            is SavedCampaignsAction.ShowError -> hideCampaignsView()
        }
    }
}
