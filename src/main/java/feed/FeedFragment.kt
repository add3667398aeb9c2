/*
 * Implements the feed screen as a view that the injected presenter drives through FeedView
 * callbacks: it toggles loading, content and stub states, fills the horizontal
 * nearby-organizations and campaigns lists, and shows location alerts and dialogs. Clicks in
 * lists, alerts and dialogs are reported to the presenter, and some also start other screens
 * directly. Pull-to-refresh stays disabled until content or an error has been shown. For location,
 * onInRadiusChanged stores the radius flag and a permission snapshot, then starts the request in
 * FeedPermissions.kt. That request answers through onPermissionGranted, onPermissionDeniedOnce or
 * onPermissionDeniedPermanently, which pass those stored values on to the presenter.
 */
package feed

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import animation.ViewAnimator
import app.model.campaign.CampaignListParams
import coach.CoachDispatcher
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.FeedPagerAdapterItemNear
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.ui.activity.BaseCoachActivity
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignsListActivity
import com.redmadrobot.plazius.ui.activity.feed.OrganizationsListActivity
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import contract.FeedView
import adapters.CampaignsAdapter
import feedadapter.NearbyOrganizationsAdapter
import app.ids.ViewIds
import location.dialog.LocationDialog
import permissions.PermissionChecker
import feed.main.FeedMainPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import ru.evnovel.guestapp.ui.view.StateViewGroup
import utils.KeyboardUtils
import utils.ViewUtils
import app.rx.FragmentUtils.activityOf
import app.rx.FragmentUtils.contextOf
import app.rx.ActivityNavigator.openAppSettings
import app.rx.ActivityNavigator.openLocationSettings
import com.arellomobile.mvp.presenter.InjectPresenter
import utils.showDialog

class FeedFragment : BaseFragment(), FeedView, LocationDialog.LocationDialogListener {

    companion object {
        fun newInstance(): FeedFragment {
            return FeedFragment()
        }
    }

    /**
     * Filled by the MVP library's InjectPresenter annotation, so it must not be read before the
     * fragment's creation has run.
     */
    @InjectPresenter
    lateinit var presenter: FeedMainPresenter
    /**
     * Last value passed to onInRadiusChanged, read later by the permission-denial callbacks; false
     * until the presenter first reports it.
     */
    private var inRadius = false
    private lateinit var coachCoordinator: CoachDispatcher
    /**
     * Snapshot of the fine-location grant, taken in onInRadiusChanged before the request starts;
     * true until then, so a permanent denial before any snapshot reports permission as present.
     */
    private var hasLocationPermission = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails unless the host activity is a BaseCoachActivity; the dispatcher is kept
        // for showCoach and hideCoach.
        coachCoordinator = (activity as BaseCoachActivity).getCoachDispatcher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_feed_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
        // The spinner is cleared at once, so it never waits for whatever onSettingsReturned
        // starts.
        refreshLayout.setOnRefreshListener {
            presenter.onSettingsReturned()
            refreshLayout.setRefreshing(false)
        }
        // Each horizontal list gets its own snap helper, so a fling settles with one item centred.
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.nearbyOrganizationsList))
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.campaignsList))
        // Refresh is off until showLoadingContent or showLoadingError turns it on.
        disableRefresh()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The extension ignores every request code except its own 6.
        onLocationPermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        presenter.refreshOnResume()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding resets the scroll so the tab reopens at the top; showing it again lets the
            // presenter check whether the location permission changed meanwhile.
            requireView().findViewById<NestedScrollView>(ViewIds.scrollView).scrollTo(0, 0)
        } else {
            presenter.refreshFeedIfPermissionChanged()
        }
    }

    override fun showLoading() {
        KeyboardUtils.hideKeyboard(activityOf(this))
        requireView().findViewById<StateViewGroup>(ViewIds.loadingState).showLoading()
        // Disabling refresh during loading stops a swipe from starting a second load on top of
        // this one.
        disableRefresh()
    }

    override fun showLoadingContent() {
        requireView().findViewById<StateViewGroup>(ViewIds.loadingState).showContent()
        enableRefresh()
    }

    override fun showLoadingError() {
        requireView().findViewById<StateViewGroup>(ViewIds.loadingState).showStub()
        enableRefresh()
    }

    /**
     * Both alerts share one view, so each call overwrites its text and listeners; taps act on
     * whichever alert was shown last.
     */
    override fun showLocationPermissionAlert() {
        val alertView = requireView().findViewById<View>(ViewIds.alertView)
        val mAlertText = alertView.findViewById<TextView>(ViewIds.alertText)
        mAlertText.text = ViewUtils.getString(alertView, R.string.feed_black_popup_location_permission_text)
        // Tapping the body goes to the presenter, while the close icon below only hides the view.
        ViewAnimator.show(alertView)
        alertView.setOnClickListener { v: View -> onPermissionAlertClick(v) }
        alertView.findViewById<ImageView>(ViewIds.alertClose).setOnClickListener { v: View ->
            dismissPermissionAlert(alertView, v)
        }
    }

    override fun showLocationServicesAlert() {
        val alertView = requireView().findViewById<View>(ViewIds.alertView)
        val alertText = alertView.findViewById<TextView>(ViewIds.alertText)
        alertText.text = ViewUtils.getString(alertView, R.string.feed_black_popup_location_service_text)
        ViewAnimator.show(alertView)
        // Unlike the permission alert, a tap here calls presenter.hidePlaceholder.
        alertView.setOnClickListener { v: View -> onLocationServicesClick(v) }
        alertView.findViewById<ImageView>(ViewIds.alertClose).setOnClickListener { v: View ->
            dismissServicesAlert(
                    alertView,
                    v
            )
        }
    }

    override fun hideAlert() {
        val alertView = requireView().findViewById<View>(ViewIds.alertView)
        ViewAnimator.hide(alertView)
    }

    override fun showNearbyOrganizations(nearbyOrganizations: List<FeedPagerAdapterItemNear>) {

        requireView().findViewById<StateViewGroup>(ViewIds.nearbyOrganizationsState).showContent()

        val nearbyOrganizationsList =
                requireView().findViewById<RecyclerView>(ViewIds.nearbyOrganizationsList)
        // A new layout manager and adapter replace the previous ones on every call instead of
        // updating the existing list.
        nearbyOrganizationsList.layoutManager =
                LinearLayoutManager(nearbyOrganizationsList.context, LinearLayoutManager.HORIZONTAL, false)
        // The first callback tells the presenter and then opens organization info for
        // organization.organization.id; the second only calls presenter.onRefreshClicked.
        val organizationsAdapter: RecyclerView.Adapter<CampaignViewHolder> =
                NearbyOrganizationsAdapter(
                        nearbyOrganizations,
                        { organization: OrganizationWithWallet ->
                            presenter.onOrganizationClicked(organization)
                            startActivity(
                                    OrganizationInfoActivity.createIntent(
                                            nearbyOrganizationsList.context,
                                            organization.organization.id
                                    )
                            )
                        },
                        {
                            presenter.onRefreshClicked()
                        }
                )
        organizationsAdapter.notifyDataSetChanged()
        nearbyOrganizationsList.setAdapter(organizationsAdapter)
        val nearbyShowAllBtn = requireView().findViewById<TextView>(ViewIds.nearbyShowAll)
        nearbyShowAllBtn.isClickable = true
        nearbyShowAllBtn.setOnClickListener { v: View -> onNearbyShowAllClick(v) }
    }

    private fun onNearbyShowAllClick(v: View) {
        presenter.onRefreshClicked()
    }

    /**
     * The parameter shadows the inRadius field and only picks the message: true selects the
     * in-radius text. The field is not updated here.
     */
    override fun showNearOrganizationsEmpty(inRadius: Boolean) {
        requireView().findViewById<TextView>(ViewIds.nearbyOrganizationsText).setText(
                getString(
                        if (inRadius)
                            R.string.feed_near_organizations_empty_in_radius
                        else
                            R.string.feed_near_organizations_empty
                )
        )
        requireView().findViewById<StateViewGroup>(ViewIds.nearbyOrganizationsState).showStub()
    }

    override fun openLocationSettings() {
        // openAppSettings passes the same code 102; onActivityResult below reacts only to 123.
        openLocationSettings(activityOf(this), 102)
    }

    override fun showOrganizationsLostError() {
        requireView().findViewById<TextView>(ViewIds.nearbyOrganizationsText).setText(
                getString(R.string.feed_error_organizations_lost)
        )
        requireView().findViewById<StateViewGroup>(ViewIds.nearbyOrganizationsState).showStub()
    }

    /**
     * campaigns fills the horizontal list, allCampaigns goes to the full list screen, and
     * campaignsCount is shown as given.
     */
    override fun showCampaigns(
            campaigns: List<FeedCampaignAdapterItem>,
            allCampaigns: List<MarketingCampaignWithOrganizationSafe>,
            campaignsCount: String,
            showNearby: Boolean
    ) {
        requireView().findViewById<StateViewGroup>(ViewIds.campaignsState).showContent()

        val campaignsList = requireView().findViewById<RecyclerView>(ViewIds.campaignsList)
        // Callbacks in order: an item click opens the campaign screen with the TAB_CAMPAIGNS
        // source, the second stops the feed refresh and opens the full list, and the trailing
        // lambda asks the presenter for the placeholder.
        val nearbyCampaignsAdapter: RecyclerView.Adapter<CampaignViewHolder> =
                CampaignsAdapter(
                        campaigns,
                        showNearby,
                        { campaign: MarketingCampaignWithOrganizationSafe ->
                            presenter.onCampaignClicked(campaign)
                            startActivity(
                                    Router.getMarketingCampaignScreenIntent(
                                            campaignsList.context,
                                            campaign.marketingCampaign,
                                            campaign.organization,
                                            Events.CampaignScreenSource.TAB_CAMPAIGNS.value
                                    )
                            )
                        },
                        {
                            presenter.stopFeedRefresh()
                            startActivity(
                                    CampaignsListActivity.createIntent(
                                            campaignsList.context,
                                            CampaignListParams(allCampaigns)
                                    )
                            )
                        }
                ) { presenter.showPlaceholder() }
        nearbyCampaignsAdapter.notifyDataSetChanged()
        campaignsList.setAdapter(nearbyCampaignsAdapter)

        // Setting a click listener also makes the view clickable again, which undoes
        // clearCampaignCounter; the listener holds this call's allCampaigns until the next call
        // replaces it.
        requireView().findViewById<TextView>(ViewIds.allCampaignsButton).setOnClickListener { v: View ->
            openAllCampaigns(allCampaigns, v)
        }

        requireView().findViewById<TextView>(ViewIds.campaignsCountText).setText(campaignsCount);
    }

    private fun openAllCampaigns(allCampaigns: List<MarketingCampaignWithOrganizationSafe>, v: View) {
        // The feed refresh is stopped before leaving, as in the adapter's second callback.
        presenter.stopFeedRefresh()
        startActivity(
                CampaignsListActivity.createIntent(
                        contextOf(this),
                        CampaignListParams(allCampaigns)
                )
        )
    }

    override fun showNearCampaignsEmpty(nearest: Boolean) {
        // The counter is cleared first so the all-campaigns button does nothing while the stub is
        // shown.
        clearCampaignCounter()
        requireView().findViewById<TextView>(ViewIds.nearCampaignsText).setText(
                getString(if (nearest) R.string.feed_empty_near_campaigns_in_radius else R.string.feed_empty_near_campaigns)
        )
        requireView().findViewById<StateViewGroup>(ViewIds.campaignsState).showStub()
    }

    override fun showNearbyError() {
        clearCampaignCounter()
        requireView().findViewById<TextView>(ViewIds.nearCampaignsText).setText(
                getString(R.string.feed_unsuccess_near_campaigns)
        )
        requireView().findViewById<StateViewGroup>(ViewIds.campaignsState).showStub()
    }

    /**
     * showCampaigns restores both the button and the count text.
     */
    private fun clearCampaignCounter() {
        requireView().findViewById<TextView>(ViewIds.allCampaignsButton).setClickable(false)
        requireView().findViewById<TextView>(ViewIds.campaignsCountText).setText("")
    }

    /**
     * Differs from enableRefresh only in isEnabled; both stop any running spinner.
     */
    private fun disableRefresh() {
        val refreshLayout: SwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = false
    }

    private fun enableRefresh() {
        val refreshLayout: SwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = true
    }


    override fun showCoach() {
        coachCoordinator.showFeedCoach()
    }

    override fun hideCoach() {
        coachCoordinator.removeCoachView()
    }

    override fun openPromocode() {
        val context = requireContext()
        // Code 123 makes onActivityResult call presenter.reload whatever the result code is.
        startActivityForResult(EnterPromocodeActivity.getIntent(context), 123)
    }

    override fun openAppSettings() {
        openAppSettings(activityOf(this), 102)
    }

    override fun showLocationDialogSettings(requestCode: Int) {
        // Both dialog kinds share the "LocationDialog" tag; the mode later decides the boolean
        // passed to the presenter, and requestCode comes back to the button callbacks unused.
        showDialog(
                LocationDialog.newInstance(
                        LocationDialog.Mode.SETTINGS,
                        requestCode
                ),
                "LocationDialog"
        )
    }

    override fun showLocationDialogContinue(requestCode: Int) {
        showDialog(
                LocationDialog.newInstance(
                        LocationDialog.Mode.CONTINUE,
                        requestCode
                ),
                "LocationDialog"
        )
    }

    override fun openOrganizationsList() {
        startActivity(OrganizationsListActivity.createIntent(contextOf(this)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123) presenter.reload()
    }

    override fun onLeftButtonResult(dialogMode: LocationDialog.Mode, requestCode: Int) {
        // The flag is true for the CONTINUE dialog and false for SETTINGS.
        presenter.showLocationStatus(dialogMode == LocationDialog.Mode.CONTINUE)
    }

    override fun onRightButtonResult(dialogMode: LocationDialog.Mode, requestCode: Int) {
        presenter.applyLocationPermission(dialogMode == LocationDialog.Mode.CONTINUE)
    }

    private fun onPermissionAlertClick(v: View) {
        presenter.showEmptyState()
    }

    private fun onLocationServicesClick(v: View) {
        presenter.hidePlaceholder()
    }

    private fun dismissPermissionAlert(alertView: View?, v: View) {
        ViewAnimator.hide(alertView)
    }

    private fun dismissServicesAlert(alertView: View?, v: View) {
        ViewAnimator.hide(alertView)
    }

    /**
     * Both fields must be set before the request because the denial callbacks read them. Example:
     * with no grant, hasLocationPermission becomes false, and a permanent denial then calls
     * onLocationAvailability(inRadius, true).
     */
    override fun onInRadiusChanged(inRadius: Boolean) {
        this.inRadius = inRadius
        hasLocationPermission = PermissionChecker.isPermissionGranted(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
        )
        requestLocationPermission()
    }

    /**
     * Left public so the extension functions in FeedPermissions.kt can call it; the two below are
     * public for the same reason.
     */
    fun onPermissionGranted() {
        presenter.onLocationSettingsChanged()
    }

    fun onPermissionDeniedOnce() {
        presenter.onPermissionResult(inRadius)
    }

    fun onPermissionDeniedPermanently() {
        presenter.onLocationAvailability(inRadius, !hasLocationPermission)
    }

}
