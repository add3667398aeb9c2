/*
 * Shows the nearest organization's screen as the view of NearestOrganizationInfoPresenter. The
 * presenter pushes states and data through the SolmeZoView methods, and the fragment sends clicks,
 * swipe refresh, resume, unhide and permission results back to it. The screen holds a header, a
 * horizontal stamps strip fed by one reused DelegationAdapter, a campaigns strip and two child pay
 * fragments added under fixed tags. The permission flow starts at requestLocationPermission, goes
 * through the package-level helpers and returns through onRequestPermissionsResult to the three
 * onPermission callbacks, with shouldShowRationale carried between those calls.
 */
package solmezo

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.model.campaign.CampaignListParams
import app.rx.ActivityNavigator
import app.rx.DistanceFormatter
import app.rx.FragmentUtils
import utils.KeyboardUtils
import app.rx.OrganizationLogoTarget
import extensions.setVisible
import adapters.CampaignsAdapter
import com.google.android.material.snackbar.Snackbar
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignInfoActivity
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignsListActivity
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.redmadrobot.plazius.ui.activity.stamps.GiftGroupActivity
import com.redmadrobot.plazius.ui.activity.stamps.GiftInfoActivity
import com.redmadrobot.plazius.ui.activity.stamps.StampsCampaignInfoCardActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import com.redmadrobot.view.loading.LoadingViewGroup
import com.redmadrobot.view.loading.UploadingViewGroup
import giftdelegates.GiftDelegate2
import giftdelegates.GiftGroupDelegate
import giftdelegates.ProgressGiftDelegate
import com.arellomobile.mvp.presenter.InjectPresenter
import evdadex.NearestOrganizationInfoData
import evdadex.NearestOrganizationInfoPresenter
import nearestview.SolmeZoView
import pay.OnMainPayFragmentInteractionCallback
import ru.evnovel.guestapp.ui.fragment.pay.InputTalvoVioFragment
import payscreens.RpkPayFragment2
import permissions.dispatcher.PermissionUtils
import ui.decoration3.BonusSpacingDecoration
import com.bumptech.glide.Glide

/**
 * Предоставляет информацию о ближайшем предприятии.
 */
class SolmeZoFragment : BaseFragment(), SolmeZoView {

    companion object {
        fun create(): SolmeZoFragment = SolmeZoFragment()
    }

    @InjectPresenter lateinit var presenter: NearestOrganizationInfoPresenter

    /**
     * Last retry snackbar shown; kept so a newer error or a visibility change can dismiss it, and
     * null until the first one.
     */
    private var snackbar: Snackbar? = null
    /**
     * Created once with the fragment and set on the stamps RecyclerView in onViewCreated;
     * updateStamps swaps its whole content.
     */
    private val adapter = DelegationAdapter<DisplayableItem>()

    /**
     * Whether the system wanted a rationale just before the last permission dialog; starts true
     * and is read later by onPermissionDenied.
     */
    private var shouldShowRationale = true

    // region SolmeZoView

    override fun showLoadError() = showStatusMessage(
        ru.evnovel.client.R.string.nearest_organization_info_load_place_error,
        ru.evnovel.client.R.string.nearest_organization_info_load_place_error_retry,
        presenter::onRefresh
    )

    /**
     * Like showLoadError, switches the loading layout to its error state with its own message,
     * button text and button action.
     */
    override fun showLocationServiceError() = showStatusMessage(
        ru.evnovel.client.R.string.feed_black_popup_location_service_text,
        ru.evnovel.client.R.string.nearest_organization_info_load_place_error_next,
        presenter::onHasNoLocationAlertClicked
    )

    override fun showLocationPermissionError() = showStatusMessage(
        ru.evnovel.client.R.string.feed_black_popup_location_permission_text,
        ru.evnovel.client.R.string.nearest_organization_info_load_place_error_next,
        presenter::requestLocationPermission2
    )

    /**
     * Switches the loading layout to content first, then fills the header, stamps and campaigns;
     * the stamps and campaigns sections hide themselves when their lists are empty.
     */
    override fun showNearestData(data: NearestOrganizationInfoData) {
        requireView().findViewById<LoadingViewGroup>(ViewIds.layout_loading).showContent()
        showOrganizationInfo(data.organizationInfo)
        updateStamps(data.giftItems)
        showCampaigns(data.campaignItems, data.allCampaigns, data.showCampaignLogo)
    }

    // 102 — код запроса
    override fun openAppSettings() = ActivityNavigator
        .openAppSettings(FragmentUtils.activity(this), 102)

    /**
     * Uses the same request code 102 as openAppSettings, so a result coming back carries the same
     * code for both screens.
     */
    override fun openLocationSettings() = ActivityNavigator
        .openLocationSettings(FragmentUtils.activity(this), 102)

    /**
     * The rationale flag is read here, before the dialog, because the user's choice in the dialog
     * changes what the system reports afterwards; onPermissionDenied uses this earlier value.
     */
    override fun requestLocationPermission() {
        shouldShowRationale = PermissionUtils.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Qualified with the package because an unqualified call would resolve to this member
        // function and recurse without end.
        solmezo.requestLocationPermission(this)
    }

    override fun openGift(gift: Gift, organizationInfo: OrganizationInfo) = startActivity(
        GiftInfoActivity.newIntent(requireContext(), gift, organizationInfo)
    )

    override fun openGiftGroup(giftGroup: GiftGroup, organizationInfo: OrganizationInfo) = startActivity(
        GiftGroupActivity.newIntent(requireContext(), giftGroup, organizationInfo)
    )

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ) {
        // Stamp campaigns open their stamp card screen; every other MarketingCampaign opens the
        // general campaign info screen.
        if (marketingCampaign is MarketingCampaignStamp) {
            startActivity(
                StampsCampaignInfoCardActivity.createIntent(
                    requireContext(), marketingCampaign, organizationInfo
                )
            )
        } else {
            startActivity(
                CampaignInfoActivity
                    .createIntent(requireContext(), marketingCampaign, organizationInfo)
            )
        }
    }

    override fun openOrganizationInfo(organizationId: String) = startActivity(
        OrganizationInfoActivity.createIntent(requireContext(), organizationId)
    )

    /**
     * Overlay progress indicator, separate from the content, loading and error states of
     * layout_loading.
     */
    override fun showLoading() {
        requireView().findViewById<UploadingViewGroup>(ViewIds.progress_uploading).show()
    }

    override fun hideLoading() {
        requireView().findViewById<UploadingViewGroup>(ViewIds.progress_uploading).hide()
    }

    /**
     * Shows the message as a dialog, then hides the keyboard; showErrorWithRetry hides the
     * keyboard before its snackbar instead.
     */
    override fun showError(message: String) {
        showErrorDialog(message)
        KeyboardUtils.hideKeyboard(FragmentUtils.activity(this))
    }

    /**
     * The previous snackbar is dismissed before the new one replaces it in the field, so at most
     * one retry action is tracked; tapping it runs the given callback.
     */
    override fun showErrorWithRetry(message: String, callback: () -> Unit) {
        KeyboardUtils.hideKeyboard(FragmentUtils.activity(this))
        snackbar?.dismiss()
        snackbar = showErrorSnackbarWithAction(
            message,
            actionId = ru.evnovel.client.R.string.error_action_retry,
            action = { callback() }
        )
    }

    override fun dismissError() {
        snackbar?.dismiss()
    }

    override fun hideContentLoading() {
        requireView().findViewById<LoadingViewGroup>(ViewIds.layout_loading).showLoading()
    }

    // endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(ru.evnovel.client.R.layout.fragment_nearest_info, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onEmptyAction()
        // Child pay fragments are added only on a fresh start; after recreation the child fragment
        // manager restores them itself, and replacing them again would swap the restored instances
        // for new ones. The tag RpkPayFragment is how onRefreshRequested finds the first one.
        if (savedInstanceState == null) {
            childFragmentManager
                .beginTransaction()
                .replace(ru.evnovel.client.R.id.pay_rpk_fragment, RpkPayFragment2.newInstance(), "RpkPayFragment")
                .commit()
            childFragmentManager
                .beginTransaction()
                .replace(ru.evnovel.client.R.id.pay_cheque_code_fragment, InputTalvoVioFragment.newInstance(
                    Events.TalvoVioScreenType.TalvoVioTab
                ), "InputTalvoVioFragment")
                .commit()
        }
        setupRefresh()
        // Each delegate renders one item kind in the stamps strip and forwards its click to the
        // matching presenter method.
        adapter.delegatesManager
            .addDelegate(ProgressGiftDelegate(presenter::openMarketingCampaign))
            .addDelegate(GiftDelegate2(presenter::showGift))
            .addDelegate(GiftGroupDelegate(presenter::showGiftGroup))
        requireView().findViewById<RecyclerView>(ViewIds.stampsRecycler).apply {
            // Horizontal list; the item animator is removed so the content swaps in updateStamps
            // are not animated.
            layoutManager = LinearLayoutManager(this@SolmeZoFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@SolmeZoFragment.adapter
            itemAnimator = null
            addItemDecoration(BonusSpacingDecoration(FragmentUtils.context(this@SolmeZoFragment)))
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSelectLocation).setOnClickListener(::onRetryLocationClick)
    }

    /**
     * Permission state is checked again on each resume, so a change made in the settings screens
     * opened above is picked up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        presenter.onPermissionsChanged()
    }

    /**
     * A fragment toggled by show or hide gets no onResume, so permissions are checked again when
     * it becomes visible; any open snackbar is dismissed on both hiding and showing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) presenter.onPermissionsChanged()
        snackbar?.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 8 leads to one of the three onPermission callbacks below.
        handlePermissionResult(this, requestCode, grantResults)
    }

    /**
     * Replaces the strip's whole content; the container stays hidden while the list is empty.
     */
    private fun updateStamps(list: List<DisplayableItem>) {
        requireView().findViewById<View>(ViewIds.organization_info_stamps_container).setVisible(list.isNotEmpty())
        adapter.clear()
        adapter.addAll(list)
    }

    private fun setupRefresh() {
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        refreshLayout.setOnRefreshListener { onRefreshRequested(refreshLayout) }
    }

    /**
     * Relies on the child added in onViewCreated under the tag RpkPayFragment, and the cast
     * requires it to implement OnMainPayFragmentInteractionCallback. The swipe spinner is switched
     * off right away rather than when the reload finishes.
     */
    private fun onRefreshRequested(iv: SwipeRefreshLayout) {
        (childFragmentManager.findFragmentByTag("RpkPayFragment") as OnMainPayFragmentInteractionCallback).refresh()
        presenter.onRefresh()
        iv.isRefreshing = false
    }

    /**
     * Reached after a denial for which no rationale is due any more. Passes the inverse of the
     * flag stored before the dialog: a rationale due before the dialog but not after gives false,
     * and none due either time gives true.
     */
    fun onPermissionDenied() = presenter.onLocationEnabledChanged(!shouldShowRationale)

    /**
     * Called when a denial still leaves a rationale due.
     */
    fun onPermissionRationaleNeeded() = presenter.onSettingsReturn()

    fun onPermissionGranted() = presenter.onPermissionGranted()

    /**
     * The unused View parameter lets this method serve as a View.OnClickListener reference in
     * onViewCreated.
     */
    private fun onRetryLocationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.showOrganizationDetails()
    }

    /**
     * Shared by the three status screens; setting a new click listener drops the previous one, so
     * only the latest action fires.
     */
    private fun showStatusMessage(messageRes: Int, buttonTextRes: Int, onButtonClick: () -> Unit) {
        requireView().findViewById<LoadingViewGroup>(ViewIds.layout_loading).showError()
        requireView().findViewById<TextView>(ViewIds.textMessage).text = getString(messageRes)
        requireView().findViewById<Button>(ViewIds.buttonMessage).apply {
            text = getString(buttonTextRes)
            setOnClickListener { onButtonClick() }
        }
    }

    /**
     * The section's visibility and the count follow the full campaigns list, not the adapter
     * items: 5 campaigns shown as 3 items still display 5. A new CampaignsAdapter is built on
     * every call, and both its show-all item and textAllCampaigns open the list screen with the
     * same campaigns.
     */
    private fun showCampaigns(items: List<FeedCampaignAdapterItem>, campaigns: List<MarketingCampaignWithOrganizationSafe>, showCampaignLogo: Boolean) {
        requireView().findViewById<View>(ViewIds.nearest_organization_info_campaigns_layout).setVisible(campaigns.isNotEmpty())
        requireView().findViewById<RecyclerView>(ViewIds.campaignsRecycler).apply {
            adapter = CampaignsAdapter(
                items = items,
                showAdTag = showCampaignLogo,
                onItemClicked = {
                    startActivity(CampaignInfoActivity.createIntent(
                        context, it.marketingCampaign, it.organization
                    ))
                },
                showAllClicked = {
                    startActivity(CampaignsListActivity.createIntent(
                        context,
                        CampaignListParams(campaigns = campaigns)
                    ))
                },
                // The nearest place's strip holds no "add a promo code" card (see
                // NearestOrganizationInfoPresenter.buildFeedItems).
                onAddPromocodeClicked = {}
            ).apply { notifyDataSetChanged() }
        }
        requireView().findViewById<TextView>(ViewIds.textAllCampaigns).setOnClickListener {
            openAllCampaigns(campaigns)
        }
        requireView().findViewById<TextView>(ViewIds.textCount).text = campaigns.size.toString()
    }

    private fun openAllCampaigns(
        allCampaigns: List<MarketingCampaignWithOrganizationSafe>
    ) {
        startActivity(
            CampaignsListActivity.createIntent(
                context = FragmentUtils.context(this),
                params = CampaignListParams(campaigns = allCampaigns)
            )
        )
    }

    private fun showOrganizationInfo(info: OrganizationInfo) {
        requireView().findViewById<TextView>(ViewIds.textName).text = info.name
        requireView().findViewById<TextView>(ViewIds.textAddress).text = info.address.toString()
        // Distance is optional; without one the text is set to null and the view shows nothing.
        requireView().findViewById<TextView>(ViewIds.textDistance).text = info.distance?.let {
            DistanceFormatter.format(it, requireContext())
        }

        // Loads through the application context, so the request is not tied to this fragment's
        // lifecycle; the same drawable is shown while loading and on failure.
        Glide.with(App.context)
            .load(info.logoImageUrl?.value.orEmpty())
            .asBitmap()
            .error(ru.evnovel.client.R.drawable.placeholder_place_large)
            .placeholder(ru.evnovel.client.R.drawable.placeholder_place_large)
            .into(OrganizationLogoTarget(
                requireView().findViewById<ImageView>(ViewIds.organization_logo),
                ru.evnovel.client.R.dimen.organization_logo_big
            ))
    }

}
