/*
 * Runs the personal feed screen: one vertical RecyclerView whose rows are drawn by a
 * DelegationAdapter built from many delegates, each wired to the presenter through method
 * references. The presenter drives the screen through the PersonalFeedView callbacks. These switch
 * the state layout between loading, content, empty and error stub, push diffed item lists into the
 * adapter, and ask for navigation, dialogs or permission requests. User actions go the other way:
 * row clicks, horizontal scrolls, pull-to-refresh, stub buttons, dialog buttons and most
 * permission outcomes are forwarded to the presenter. Location updates go straight to the two
 * place delegates kept as fields, and each resume or unhide asks the presenter to check its data
 * and then rebinds every row.
 */
package ru.evnovel.guestapp.ui.fragment.feed

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkin3.shortPlaceIntent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_personal_feed.*
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.feed.PersonalFeedPresenter
import ru.evnovel.guestapp.presentation.view.feed.PersonalFeedView
import ru.evnovel.guestapp.ui.activity.compilation.CompilationActivity
import ru.evnovel.guestapp.ui.activity.feed.CompilationsListActivity
import ru.evnovel.guestapp.ui.activity.feed.ServiceFilterInfoScreenActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.activity.pay.CheckInByCodeActivity
import ru.evnovel.guestapp.ui.activity.places.weborder.WebOrderActivity
import ru.evnovel.guestapp.ui.activity.profile.webreservation.WebReservationActivity
import ru.evnovel.guestapp.ui.adapters.campaigns.CampaignBigCardDelegate
import ru.evnovel.guestapp.ui.adapters.compilation.CompilationItemDelegate
import ru.evnovel.guestapp.ui.adapters.feed.CampaignsHorizontalItemsDelegate
import ru.evnovel.guestapp.ui.adapters.feed.ChangeCityDelegate
import ru.evnovel.guestapp.ui.adapters.feed.CheckInByCodeDelegate
import ru.evnovel.guestapp.ui.adapters.feed.CompilationsHorizontalItemsDelegate
import ru.evnovel.guestapp.ui.adapters.feed.CompilationsSectionTitleDelegate
import ru.evnovel.guestapp.ui.adapters.feed.EnableGeolocationDelegate
import ru.evnovel.guestapp.ui.adapters.feed.EnablePushNotificationsDelegate
import ru.evnovel.guestapp.ui.adapters.feed.NearbyPlacesHorizontalItemsDelegate
import ru.evnovel.guestapp.ui.adapters.feed.PlaceCheckInVariantsHorizontalItemsDelegate
import ru.evnovel.guestapp.ui.adapters.feed.PlaceFiltersHorizontalItemsDelegate
import ru.evnovel.guestapp.ui.adapters.feed.PlacesSectionTitleDelegate
import ru.evnovel.guestapp.ui.adapters.feed.ServiceFiltersHorizontalItemsDelegate
import ru.evnovel.guestapp.ui.adapters.feed.UserInfoDelegate
import ru.evnovel.guestapp.ui.adapters.short_place_list.ShortPlaceItemDelegate
import ru.evnovel.guestapp.ui.decorator.feed.FullFeedListDecorator
import ru.evnovel.guestapp.ui.dialog.location.LocationPermissionsDialog
import ru.evnovel.guestapp.ui.dialog.location.LocationSettingsDialog
import ru.evnovel.guestapp.ui.features.city_select.ChooseUserLocationActivity
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.fragment.search.SearchFragment
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.ui.model.feed.ServiceFilterInfoItem
import utils.disableItemAnimations
import app.rx.dp
import utils.openAppSettingsForResult
import utils.openLocationSettingsForResult
import app.rx.ActivityNavigator.openNotificationSettings
import com.arellomobile.mvp.presenter.InjectPresenter
import utils.requireActivityOf
import utils.requireContextOf
import utils.showDialog
import extensions.statusBarHeight

@RuntimePermissions
class PersonalFeedFragment : BaseFragment(), PersonalFeedView,
    LocationPermissionsDialog.DialogListener, LocationSettingsDialog.DialogListener {

    companion object {

        /**
         * One request code serves both the app settings screen and the device location settings
         * screen. onActivityResult therefore cannot tell which one returned and hands both to
         * onReturnedFromSettings.
         */
        private const val REQUEST_CODE_SETTINGS = 101

        /**
         * Takes no arguments and sets no bundle.
         */
        fun newInstance(): PersonalFeedFragment = PersonalFeedFragment()
    }

    /**
     * initViews binds method references to this instance, so it must already be set by the time
     * onViewCreated runs.
     */
    @InjectPresenter
    internal lateinit var presenter: PersonalFeedPresenter

    /**
     * Starts as an empty adapter with no delegates and is replaced in initViews each time a view
     * is built. fragmentIsVisible and showContent act on whichever instance is current.
     */
    private var listAdapter: DelegationAdapter<DisplayableItem> = DelegationAdapter()

    /**
     * Kept as fields as well as registered in the adapter, so onLocationUpdated reaches the same
     * instances that bind place rows. Being lateinit, a location update that arrives before
     * initViews throws UninitializedPropertyAccessException.
     */
    private lateinit var shortPlaceItemDelegate: ShortPlaceItemDelegate
    private lateinit var nearByPlaceHorizontalItemDelegate: NearbyPlacesHorizontalItemsDelegate

    /**
     * The three location outcomes map onto two presenter calls. Granted goes to
     * onAppLocationPermissionGranted, while not-allowed and rejected both go to
     * onAppLocationPermissionDenied, passing true and false respectively.
     */
    @SuppressLint("MissingPermission")
    fun onLocationPermissionGranted() {
        presenter.onAppLocationPermissionGranted()
    }

    @SuppressLint("MissingPermission")
    fun onLocationPermissionNotAllowed() {
        presenter.onAppLocationPermissionDenied(true)
    }

    @SuppressLint("MissingPermission")
    fun onLocationPermissionRejected() {
        presenter.onAppLocationPermissionDenied(false)
    }

    /**
     * Granting or not allowing notifications needs no action here. Only the rationale and rejected
     * cases reach the user or the presenter.
     */
    fun onNotificationPermissionGranted() {
        // ignore
    }

    fun onNotificationPermissionNotAllowed() {
        // ignore
    }

    fun onNotificationPermissionRationale(request: PermissionRequest) {
        // The rationale dialog cannot be dismissed without a button, so the pending request is
        // always resolved by either proceed or cancel.
        showRationaleDialog(
            R.string.feed_enable_push_notifications_rationale_message,
            request
        )
    }

    fun onNotificationPermissionRejected() {
        // A rejected notification permission is reported through
        // onNotificationPermissionRequested, not through a denial callback.
        presenter.onNotificationPermissionRequested()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the base fragment handles the result, the code and grant results are forwarded to
        // the two-argument overload used by the @RuntimePermissions setup.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the shared settings code is consumed here, and resultCode and data are not read.
        // Every other code falls through to super.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            presenter.onReturnedFromSettings()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to container. The synthetic view properties used in initViews
        // resolve against this layout.
        return inflater.inflate(R.layout.fragment_personal_feed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Show and hide transactions do not trigger onResume, so becoming visible again here runs
        // the same refresh that onResume does.
        if (!hidden) {
            fragmentIsVisible()
        }
    }

    /**
     * @see LocationPermissionsDialog.DialogListener
     */
    override fun onLocationPermissionAccessAllowed(
        dialogMode: LocationPermissionsDialog.DialogMode
    ) {
        // Passes along the mode the dialog was opened with, so the presenter can tell an
        // APP_SETTINGS confirm from a CONTINUE_PERMISSION confirm.
        presenter.onLocationDialogConfirmClicked(dialogMode)
    }

    /**
     * @see LocationPermissionsDialog.DialogListener
     */
    override fun onLocationPermissionAccessDenied(
        dialogMode: LocationPermissionsDialog.DialogMode
    ) {
        presenter.onLocationDialogCancelClicked(dialogMode)
    }

    /**
     * @see LocationSettingsDialog.DialogListener
     */
    override fun onLocationSettingsAccessAllowed() {
        presenter.onLocationSettingsDialogConfirmClicked()
    }

    /**
     * @see LocationSettingsDialog.DialogListener
     */
    override fun onLocationSettingsAccessDenied() {
        presenter.onLocationSettingsDialogCancelClicked()
    }

    override fun onLocationUpdated(location: Location) {
        // Only these two delegates receive the location; no other delegate in the adapter is told
        // about it.
        shortPlaceItemDelegate.updateUserLocation(location)
        nearByPlaceHorizontalItemDelegate.updateUserLocation(location)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated has set up the list.
        fragmentIsVisible()
    }

    private fun fragmentIsVisible() {
        presenter.checkActualData()
        // Rebinding every row makes the delegates read presenter::isFavorite and
        // presenter::greetingState again.
        listAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        // The delegates kept as fields are built first, so the very same instances can be handed
        // to addDelegates below.
        shortPlaceItemDelegate = ShortPlaceItemDelegate(
            presenter::onOtherPlaceClicked,
            presenter::isFavorite
        )

        // Each horizontal delegate gets its own new RecycledViewPool; no pool is shared between
        // delegates.
        nearByPlaceHorizontalItemDelegate = NearbyPlacesHorizontalItemsDelegate(
            RecyclerView.RecycledViewPool(),
            presenter::onShowPlacesWithServicesClicked,
            presenter::onNearestPlaceClicked,
            presenter::onPlaceServiceClicked,
            presenter::onFavorite,
            presenter::isFavorite,
            presenter::onHorizontalFeedScroll
        )

        // Replaces the initial empty adapter with one holding every row type.
        // presenter::onHorizontalFeedScroll is passed to all six horizontal-list delegates, and
        // presenter::onCompilationClicked is shared by both compilation delegates.
        listAdapter = DelegationAdapter<DisplayableItem>().apply {
            addDelegates(
                UserInfoDelegate(getGreetingState = presenter::greetingState),
                ServiceFiltersHorizontalItemsDelegate(
                    RecyclerView.RecycledViewPool(),
                    onServiceFilterClicked = presenter::onServiceFilterClicked,
                    onHorizontalFeedScroll = presenter::onHorizontalFeedScroll
                ),
                PlaceFiltersHorizontalItemsDelegate(
                    pool = RecyclerView.RecycledViewPool(),
                    onPlaceFilterClicked = presenter::onPlaceFilterClicked,
                    onHorizontalFeedScroll = presenter::onHorizontalFeedScroll
                ),
                PlaceCheckInVariantsHorizontalItemsDelegate(
                    pool = RecyclerView.RecycledViewPool(),
                    onPlaceCheckInClicked = presenter::onPlaceCheckInClicked,
                    onOpenWebCheckInClicked = presenter::onCheckInByCodeClicked,
                    onHorizontalFeedScroll = presenter::onHorizontalFeedScroll
                ),
                CheckInByCodeDelegate(presenter::onCheckInByCodeClicked),
                EnableGeolocationDelegate(presenter::onEnableGeolocationClicked),
                EnablePushNotificationsDelegate(presenter::onEnablePushNotificationsClicked),
                ChangeCityDelegate(presenter::onChangeCityClicked),
                CompilationsHorizontalItemsDelegate(
                    RecyclerView.RecycledViewPool(),
                    onCompilationClicked = presenter::onCompilationClicked,
                    onHorizontalFeedScrolled = presenter::onHorizontalFeedScroll
                ),
                CompilationsSectionTitleDelegate(
                    presenter::onCompilationTitleSectionClicked
                ),
                CompilationItemDelegate(
                    onCompilationClicked = presenter::onCompilationClicked
                ),
                nearByPlaceHorizontalItemDelegate,
                PlacesSectionTitleDelegate(),
                shortPlaceItemDelegate,
                CampaignsHorizontalItemsDelegate(
                    RecyclerView.RecycledViewPool(),
                    onCampaignsTitleClicked = presenter::onCampaignsSectionTitleClicked,
                    onCampaignClicked = presenter::onNearCampaignClicked,
                    onHorizontalFeedScrolled = presenter::onHorizontalFeedScroll
                ),
                CampaignBigCardDelegate(
                    clickAction = presenter::onOtherCampaignClicked,
                    isFullWidth = true
                )
            )
        }

        rvMainScreen.apply {
            // Item animations are turned off before the adapter is attached.
            disableItemAnimations()
            adapter = listAdapter
            addItemDecoration(FullFeedListDecorator())
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Running total of vertical scroll for the lifetime of this listener. dy is
                // negative when scrolling up, so moving back lowers the total.
                private var scrolled = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrolled += dy
                    // Suppose dp(100) is 300. Scrolls of 120, 120 and 120 give totals of 120, 240
                    // and 360, so only the third calls hideGreeting. Every later scroll event
                    // while the total stays above the threshold calls it again.
                    if (scrolled > dp(100)) {
                        presenter.hideGreeting()
                    }
                }
            })
        }

        // Shift the shimmer below the status bar
        (skShimmer.layoutParams as ViewGroup.MarginLayoutParams).topMargin += resources.statusBarHeight()

        // The empty-state and error-stub buttons each have a dedicated presenter callback.
        btnEmpty.setOnClickListener { presenter.onEmptyStubActionClicked() }
        btnRetry.setOnClickListener { presenter.onRetryClicked() }
        swipeRefresh.apply {
            setOnRefreshListener {
                // Refreshes without the full loading state and clears the spinner at once.
                // showContent, showEmpty and showErrorStub also reset it.
                presenter.refresh(showLoading = false)
                isRefreshing = false
            }
        }
    }

    override fun updateFavoritesData(externalPosition: () -> (Unit)) {
        // Runs the caller's callback immediately and does nothing else.
        externalPosition.invoke()
    }

    //region navigation
    override fun openExternalUrl(url: String) {
        // Hands the URL to whichever app handles ACTION_VIEW for it, with no options bundle.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        ContextCompat.startActivity(requireContextOf(this), intent, null)
    }

    override fun openServiceInfoScreen(serviceFilterInfoItem: ServiceFilterInfoItem) {
        startActivity(
            ServiceFilterInfoScreenActivity.newIntent(
                requireContextOf(this),
                serviceFilterInfoItem
            )
        )
    }

    override fun openDeliveryClubApp() {
        // Opens the external app through its custom URI scheme.
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("dclub://"))
        ContextCompat.startActivity(requireContextOf(this), intent, null)
    }

    override fun openDeliveryClubPlayStorePage() {
        // Unlike the other ACTION_VIEW calls, a failure to start the store page is caught and
        // passed to the presenter's install-error callback.
        try {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=com.deliveryclub"
                )
            )
            ContextCompat.startActivity(requireContextOf(this), intent, null)
        } catch (e: Exception) {
            presenter.onInstallDeliveryClubError(e)
        }
    }

    override fun openCheckInByCodeScreen() {
        startActivity(CheckInByCodeActivity.newIntent(requireActivity()))
    }

    override fun requestLocationPermission() {
        // Calls the permission-checking wrapper of onLocationPermissionGranted, not the callback
        // itself.
        onLocationPermissionGrantedWithPermissionCheck()
    }

    override fun requestNotificationPermission() {
        // Notification permission is requested the same way, through the wrapper of
        // onNotificationPermissionGranted.
        onNotificationPermissionGrantedWithPermissionCheck()
    }
    //endregion

    //region state
    override fun showContent(data: AdapterData<List<DisplayableItem>>) {
        // The content state is always shown, but items are applied only together with a diff
        // result. When diffResult is null, the adapter keeps its current list.
        stateRoot.showContent()
        swipeRefresh.isRefreshing = false

        data.diffResult?.let {
            listAdapter.set(data.items, it)
        }
    }

    override fun showFavoriteError(error: String, position: Int, onFavoriteResult: () -> Unit) {
        // Runs the callback first, then shows the error text in a snackbar for 1500 ms.
        onFavoriteResult.invoke()
        showSnack(
            activity = requireActivity(),
            message = error,
            duration = 1500
        )
    }

    override fun showEmpty() {
        swipeRefresh.isRefreshing = false
        stateRoot.showEmpty()
    }

    override fun showError(message: String) {
        // Shows the message without touching the state layout or the refresh spinner.
        showMessage(
            activity = requireActivity(),
            message = message
        )
    }

    override fun showErrorStub() {
        stateRoot.showStub()
        swipeRefresh.isRefreshing = false
    }

    /**
     * Unlike the other state methods, this one leaves swipeRefresh as it is.
     */
    override fun showLoading() = stateRoot.showLoading()
    //endregion

    //region location
    override fun showLocationDialog(locationState: LocationState) {
        when (locationState) {
            is LocationState.PermissionsNotGranted -> {
                // After a never-ask-again denial, the system permission prompt is no longer shown,
                // so the dialog opens in APP_SETTINGS mode. Otherwise it opens in
                // CONTINUE_PERMISSION mode.
                val permissionDialogMode = if (locationState.isNeverAskAgain()) {
                    LocationPermissionsDialog.DialogMode.APP_SETTINGS
                } else {
                    LocationPermissionsDialog.DialogMode.CONTINUE_PERMISSION
                }

                showDialog(
                    dialog = LocationPermissionsDialog.newInstance(permissionDialogMode),
                    tag = "LocationPermissionsDialog"
                )
            }
            is LocationState.DeviceLocationDisabled -> {
                // A disabled device location gets its own dialog, with no mode to pick.
                showDialog(
                    dialog = LocationSettingsDialog.newInstance(),
                    tag = "LocationSettingsDialog"
                )
            }
            // Location is already usable, so no dialog is shown.
            LocationState.LocationEnabled -> Unit
        }
    }

    override fun showSettingsScreen(mode: MapSettingsMode) {
        // Both modes open their screen for a result with REQUEST_CODE_SETTINGS. Any other mode
        // opens nothing.
        when (mode) {
            MapSettingsMode.App -> openAppSettingsForResult(
                fragment = this,
                requestCode = REQUEST_CODE_SETTINGS
            )
            MapSettingsMode.Device -> openLocationSettingsForResult(
                fragment = this,
                requestCode = REQUEST_CODE_SETTINGS
            )
            else -> Unit
        }
    }

    override fun switchToChooseUserLocationScreen() {
        startActivity(ChooseUserLocationActivity.getIntent(requireContext(), null, true))
    }
    //endregion

    //region другие вкладки через main activity
    override fun switchToSearchTab(data: SearchParamsData?) {
        // Restarts MainActivity on the search tab with its clear-top intent. Search params, when
        // present, are packed into a bundle by SearchFragment; null data sends no bundle.
        requireActivity().startActivity(
            MainActivity.getIntentClearTop(
                requireContext(),
                R.id.tab_search,
                data?.let { SearchFragment.produceSearchParamsBundle(it) }
            )
        )
    }

    override fun switchToCampaignsListTab() {
        // Same clear-top route as the search tab, but on the campaigns tab and with no extra data.
        requireActivity().startActivity(
            MainActivity.getIntentClearTop(
                requireContext(),
                R.id.tab_campaigns
            )
        )
    }
    //endregion

    override fun switchToSystemNotificationSettingsScreen() {
        openNotificationSettings(requireActivity(), 0)
    }

    override fun switchToCompilationScreen(shortCompilation: ShortCompilation) {
        // The whole ShortCompilation goes into the intent, not just an id.
        startActivity(
            CompilationActivity.newIntent(requireContext(), shortCompilation)
        )
    }

    override fun switchToCompilationsListScreen() {
        startActivity(CompilationsListActivity.newIntent(requireContext()))
    }

    override fun switchToPlaceScreen(place: ShortPlace, clickSource: Events.PlaceScreenSource) {
        // Identifies the place by idAfisha and passes the click source's value, with null as the
        // last argument.
        startActivity(
            PlaceActivity.getIntent(
                requireContext(),
                place.idAfisha,
                clickSource.value,
                null
            )
        )
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
        clickSource: Events.CampaignScreenSource
    ) {
        // Builds the intent through Router, using the activity as context and the click source's
        // value as source.
        startActivity(
            Router.getMarketingCampaignScreenIntent(
                context = requireActivityOf(this),
                marketingCampaign = marketingCampaign,
                organizationInfo = organizationInfo,
                source = clickSource.value
            )
        )
    }

    override fun switchToPreorderScreen(placeId: String) {
        // The place id is passed as organizationId.
        startActivity(
            WebOrderActivity.getIntent(
                context = requireContext(),
                organizationId = placeId
            )
        )
    }

    override fun switchToReservationScreen(baseUrl: String, bookingId: Long) {
        startActivity(
            WebReservationActivity.newIntent(
                context = requireContext(),
                baseUrl = baseUrl,
                placeId = bookingId
            )
        )
    }

    override fun switchToPlaceCheckInScreen(place: ShortPlace) {
        // Builds the intent with shortPlaceIntent from the full ShortPlace.
        startActivity(
            shortPlaceIntent(
                context = requireContext(),
                place = place
            )
        )
    }

    /**
     * Only the notification rationale uses this. The confirm button always carries the
     * notification label, whatever messageResId is.
     */
    private fun showRationaleDialog(messageResId: Int, request: PermissionRequest) {
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
            .setPositiveButton(R.string.feed_enable_push_notifications_rationale_button_confirm) { _, _ ->
                request.proceed()
            }
            .setNegativeButton(R.string.button_cancel) { _, _ ->
                request.cancel()
            }
            .setCancelable(false)
            .setMessage(messageResId)
            .show()
    }
}
