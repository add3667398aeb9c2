/*
 * Drives the personal feed screen. It asks PersonalFeedUseCase for a feed built from the stored
 * city and the permission state, turns the returned feed items into displayable rows, and hands
 * the view a diff against the rows shown before. currentFeed keeps the last shown feed so each new
 * load can be diffed against it. lastUpdateTime lets checkActualData reload data older than
 * MAX_DATA_LIFETIME. Click handlers log through the use case or analytics, then send the view to
 * another screen, app or search tab.
 */
package ru.evnovel.guestapp.presentation.presenter.feed

import analytics.Analytics
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.redmadrobot.plazius.ui.adapter.AdapterDataFactory
import app.component.AppComponentHolder
import app.rx.ioToMainSingle
import extensions.isNull
import app.rx.subscribeSingleReport
import extensions.withMinExecutionTime
import io.reactivex.Single
import java.util.LinkedList
import javax.inject.Inject
import permissions.PermissionsManager
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.feed.ContentFilter
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.view.feed.PersonalFeedView
import ru.evnovel.guestapp.ui.adapters.feed.FeedDiffUtilsCallback
import ru.evnovel.guestapp.ui.dialog.location.LocationPermissionsDialog
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.ui.model.feed.ChangeCityFeedListItem
import ru.evnovel.guestapp.ui.model.feed.CheckInByCodeFeedListItem
import ru.evnovel.guestapp.ui.model.feed.CheckInServiceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.CompilationsHorizontalItem
import ru.evnovel.guestapp.ui.model.feed.CompilationsTitleItem
import ru.evnovel.guestapp.ui.model.feed.DeliveryServiceListItem
import ru.evnovel.guestapp.ui.model.feed.EnableGeolocationFeedListItem
import ru.evnovel.guestapp.ui.model.feed.EnablePushNotificationFeedListItem
import ru.evnovel.guestapp.ui.model.feed.LoyaltyServiceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.MarketingCampaignsHorizontalItem
import ru.evnovel.guestapp.ui.model.feed.PlaceCheckInFeedListItem
import ru.evnovel.guestapp.ui.model.feed.PlaceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.PlaceFiltersFeedListItem
import ru.evnovel.guestapp.ui.model.feed.PlacesHorizontalItem
import ru.evnovel.guestapp.ui.model.feed.PlacesTitleItem
import ru.evnovel.guestapp.ui.model.feed.PreorderServiceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.ReservationServiceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.ServiceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.ServiceFiltersFeedListItem
import ru.evnovel.guestapp.ui.model.feed.ServiceFullImageListItem
import ru.evnovel.guestapp.ui.model.feed.ServiceListItem
import ru.evnovel.guestapp.ui.model.feed.UserInfoItem
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.FeedAction
import ru.evnovel.guestapp.usecase.feed.PersonalFeedUseCase
import ru.evnovel.guestapp.usecase.feed.items.ChangeCityFeedItem
import ru.evnovel.guestapp.usecase.feed.items.CheckInByCodeFeedItem
import ru.evnovel.guestapp.usecase.feed.items.CompilationFeedItem
import ru.evnovel.guestapp.usecase.feed.items.CompilationsListFeedItem
import ru.evnovel.guestapp.usecase.feed.items.EnableGeolocationFeedItem
import ru.evnovel.guestapp.usecase.feed.items.EnablePushNotificationsFeedItem
import ru.evnovel.guestapp.usecase.feed.items.MarketingCampaignFeedItem
import ru.evnovel.guestapp.usecase.feed.items.MarketingCampaignsListFeedItem
import ru.evnovel.guestapp.usecase.feed.items.NearbyPlacesListFeedItem
import ru.evnovel.guestapp.usecase.feed.items.OtherCompilationsListFeedItem
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem
import ru.evnovel.guestapp.usecase.feed.items.PlaceCheckInFeedItem
import ru.evnovel.guestapp.usecase.feed.items.PlaceFiltersFeedItem
import ru.evnovel.guestapp.usecase.feed.items.PlacesListFeedItem
import ru.evnovel.guestapp.usecase.feed.items.ServicesFilterFeedItem
import ru.evnovel.guestapp.usecase.feed.items.UserInfoFeedItem
import ru.evnovel.guestapp.usecase.feed.toFeedItem
import ru.evnovel.guestapp.utils.getErrorMessage

@InjectViewState
class PersonalFeedPresenter : BasePresenter<PersonalFeedView>() {

    companion object {
        /**
         * Passed as the tag whenever an exception is turned into a user-facing message through
         * getErrorMessage.
         */
        private const val TAG = "PersonalFeedPresenter"
        /**
         * checkActualData reloads only when strictly more than this many milliseconds have passed
         * since lastUpdateTime.
         */
        private const val MAX_DATA_LIFETIME = 600_000L // 10 минут
        private const val MIN_EXECUTION_TIME = 1L
    }

    @Inject
    internal lateinit var context: Context

    @Inject
    internal lateinit var analytics: Analytics

    @Inject
    internal lateinit var personalFeedUseCase: PersonalFeedUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var crashReporter: CrashReporter

    @Inject
    internal lateinit var persistentStorage: PersistentStorage

    @Inject
    internal lateinit var permissionsManager: PermissionsManager

    /**
     * The feed last passed to the view, used as the old side of the next diff. It starts empty, so
     * the first diff holds only insertions. Only getDataDiffResult replaces it.
     */
    private var currentFeed: List<PersonalFeedItem> = emptyList()

    /**
     * Epoch millis of the last content or forced refresh. It starts at 0, so the first
     * checkActualData call with any real clock value reloads.
     */
    private var lastUpdateTime = 0L

    /**
     * Starts true and is only ever set to false, by hideGreeting. Nothing in this class sets it
     * back.
     */
    private var showGreeting = true

    init {
        // Fills every @Inject field. Reading any of them before this line runs throws
        // UninitializedPropertyAccessException.
        AppComponentHolder.instance.feedList.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs only on the first view attach, so the notification prompt is considered once per
        // presenter lifetime, not on every reattach.
        checkNotificationPermission()
    }

    private fun checkNotificationPermission() {
        // The runtime notification permission exists only from API 33 (TIRAMISU). The prompt is
        // requested only when that permission is missing and the stored reminder flag allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !permissionsManager.isNotificationPermissionGranted()
            && persistentStorage.storage().isNeededToRemindForNotificationPermission()
        ) {
            viewState.requestNotificationPermission()
        }
    }

    override fun onDestroy() {
        // The feed component is released and dispose() is called before super.onDestroy(), so this
        // presenter's own cleanup happens before the base class tears down.
        AppComponentHolder.instance.releaseFeedList()
        dispose()
        super.onDestroy()
    }

    /**
     * Flattens use-case feed items into adapter rows in feed order. Horizontal sections become one
     * row holding nested AdapterData; vertical sections add a title row followed by one row per
     * element. Item types the when does not list add nothing. userName is used only for the
     * UserInfoItem row.
     */
    private fun feedToAdapterList(feed: List<PersonalFeedItem>, userName: String): List<DisplayableItem> {
        val result = LinkedList<DisplayableItem>()
        feed.forEach { item ->
            when (item) {
                is UserInfoFeedItem -> result.add(UserInfoItem(userName, item.city))
                is ServicesFilterFeedItem -> {
                    val filters = item.filters
                    // Filter ids 11 to 15 each map to one service row type and carry its
                    // clicked-state check from the use case. The row for id 15 takes only the
                    // title. Any other id returns null and is dropped by mapNotNull.
                    val servicesFilters = filters.mapNotNull {
                        when (it.id) {
                            12L -> CheckInServiceFilterListItem(it.title, it.count, it.tags.toSet(), personalFeedUseCase::isCheckInServiceFilterClicked)
                            13L -> ReservationServiceFilterListItem(it.title, it.count, it.tags.toSet(), personalFeedUseCase::isReservationServiceFilterClicked)
                            11L -> PreorderServiceFilterListItem(it.title, it.count, it.tags.toSet(), personalFeedUseCase::isPreorderServiceFilterCLicked)
                            15L -> DeliveryServiceListItem(it.title, personalFeedUseCase::isDeliveryServiceFilterClicked)
                            14L -> LoyaltyServiceFilterListItem(it.title, it.count, it.tags.toSet(), personalFeedUseCase::isLoyaltyServiceFilterClicked)
                            else -> null
                        }
                    }
                    // Each nested horizontal list is built from an empty previous list plus the
                    // new rows.
                    val adapterData = AdapterDataFactory.create(emptyList(), servicesFilters)
                    result.add(ServiceFiltersFeedListItem(adapterData))
                }
                is PlaceFiltersFeedItem -> {
                    val title = item.title
                    val servicesFilters = item.filters.map(::PlaceFilterListItem)
                    val adapterData = AdapterDataFactory.create(emptyList(), servicesFilters)
                    result.add(PlaceFiltersFeedListItem(title, adapterData))
                }
                is PlaceCheckInFeedItem -> {
                    // A nested list with the place first and then the check-in-by-code row, shown
                    // as one horizontal feed row.
                    result.add(
                        PlaceCheckInFeedListItem(
                            AdapterDataFactory.create(
                                emptyList(),
                                listOf(item.shortPlace, CheckInByCodeFeedListItem)
                            )
                        )
                    )
                }
                is CheckInByCodeFeedItem -> {
                    result.add(CheckInByCodeFeedListItem)
                }
                is EnableGeolocationFeedItem -> {
                    result.add(EnableGeolocationFeedListItem)
                }
                is EnablePushNotificationsFeedItem -> {
                    result.add(EnablePushNotificationFeedListItem)
                }
                is ChangeCityFeedItem -> {
                    result.add(ChangeCityFeedListItem(item.city))
                }
                is NearbyPlacesListFeedItem -> {
                    // getDataDiffResult converts both the previous and the new feed, so this
                    // analytics event is tracked for every conversion of a feed that holds this
                    // item.
                    logNearestPlaces(item.shortPlaces)
                    val adapterData = AdapterDataFactory.create(emptyList(), item.shortPlaces)
                    result.add(PlacesHorizontalItem(item.title, adapterData))
                }
                is PlacesListFeedItem -> {
                    // A title row is added only for a non-empty title. The places then follow as
                    // separate top-level rows.
                    if (item.title != "") {
                        result.add(PlacesTitleItem(item.title))
                    }
                    item.shortPlaces.forEach(result::add)
                }
                is CompilationsListFeedItem -> {
                    val adapterData = AdapterDataFactory.create(emptyList(), item.shortCompilations)
                    result.add(CompilationsHorizontalItem(item.title, adapterData))
                }
                is OtherCompilationsListFeedItem -> {
                    // Unlike PlacesListFeedItem, the title row here is added even when the title
                    // is empty.
                    result.add(CompilationsTitleItem(item.title))
                    item.shortCompilations.forEach(result::add)
                }
                is CompilationFeedItem -> {
                    result.add(item.shortCompilation)
                }
                is MarketingCampaignsListFeedItem -> {
                    val title = item.title
                    // Distance runs from the use case's last known location to each campaign's
                    // place. It stays null when no location is known, and toFeedItem receives it
                    // as a Double.
                    val promotionsFilters = item.marketingCampaigns.map {
                        toFeedItem(it, personalFeedUseCase.lastLocation?.let(it.shortPlace::getDistanceTo)?.toDouble())
                    }
                    val adapterData = AdapterDataFactory.create(emptyList(), promotionsFilters)
                    result.add(MarketingCampaignsHorizontalItem(title, adapterData))
                }
                is MarketingCampaignFeedItem -> {
                    // Same distance rule as the campaign list above, applied to a single campaign
                    // row.
                    val distanceTo = personalFeedUseCase.lastLocation?.let(item.marketingCampaign.shortPlace::getDistanceTo)
                    result.add(toFeedItem(item.marketingCampaign, distanceTo?.toDouble()))
                }
            }
        }
        return result
    }

    /**
     * Tracks how many nearby places were shown and the distance to the first one in the list. The
     * distance is null when location permission is missing, the list is empty or no last location
     * is known. For example, with no permission and three places, it tracks placesCount 3,
     * permissionsGranted false and a null distance.
     */
    private fun logNearestPlaces(shortPlaces: List<ShortPlace>) {
        val locationPermissionsGranted = permissionsManager.isLocationPermissionGranted()
        val nearestPlaceDistance = if (locationPermissionsGranted) {
            shortPlaces.firstOrNull()
                ?.let {
                    personalFeedUseCase.lastLocation
                        ?.distanceTo(it.coordinates.toLocation())
                }
        } else {
            null
        }
        analytics.track(
            Events.feedNearestPlacesShown(
                placesCount = shortPlaces.size,
                permissionsGranted = locationPermissionsGranted,
                nearestDistance = nearestPlaceDistance,
            )
        )
    }

    /**
     * Builds one analytics event per service row type. placeIsNotFiltered is the negation of the
     * use case's clicked state for that service, read when the tap is handled.
     */
    private fun logServiceClicked(item: ServiceListItem) {
        val locationPermissionsGranted = permissionsManager.isLocationPermissionGranted()
        val event: AnalyticEvent = when (item) {
            is ReservationServiceFilterListItem -> {
                Events.mainScreenReserveTap(
                    permissionsGranted = locationPermissionsGranted,
                    placeIsNotFiltered = !personalFeedUseCase.isReservationServiceFilterClicked(),
                )
            }

            is CheckInServiceFilterListItem -> {
                Events.mainScreenCheckTap(
                    permissionsGranted = locationPermissionsGranted,
                    placeIsNotFiltered = !personalFeedUseCase.isCheckInServiceFilterClicked(),
                )
            }

            is PreorderServiceFilterListItem -> {
                Events.mainScreenPreorderTap(
                    permissionsGranted = locationPermissionsGranted,
                    placeIsNotFiltered = !personalFeedUseCase.isPreorderServiceFilterCLicked(),
                )
            }

            is LoyaltyServiceFilterListItem -> {
                Events.mainScreenBonusesTap(
                    permissionsGranted = locationPermissionsGranted,
                    placeIsNotFiltered = !personalFeedUseCase.isLoyaltyServiceFilterClicked(),
                )
            }

            is DeliveryServiceListItem -> {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launchable activity, which is reported as not installed.
                val deliveryClubApp = context.packageManager.getLaunchIntentForPackage("com.deliveryclub")
                val isDeliveryClubAppInstalled = !deliveryClubApp.isNull()
                Events.mainScreenDeliveryTap(
                    permissionsGranted = locationPermissionsGranted,
                    isDeliveryAppInstalled = isDeliveryClubAppInstalled,
                )
            }
        }
        analytics.track(event)
    }

    /**
     * Returns adapter data that diffs the rows of the stored feed against the rows of the new
     * feed, then stores the new feed. Both lists are rendered with the same userName argument.
     */
    private fun getDataDiffResult(
        currentFeed: List<PersonalFeedItem>,
        userName: String,
    ): AdapterData<List<DisplayableItem>> {
        // The old list must be built before this.currentFeed is overwritten below. The parameter
        // shadows the field, so this. is needed here.
        val oldList = feedToAdapterList(this.currentFeed, userName)
        val newList = feedToAdapterList(currentFeed, userName)
        val adapterData = AdapterDataFactory.createDiff(oldList, newList) { oldItems, newItems ->
            FeedDiffUtilsCallback(oldItems, newItems)
        }
        // The field is updated only after the diff data is built. A throw in either conversion
        // leaves the previous feed stored.
        this.currentFeed = currentFeed
        return adapterData
    }

    /**
     * Snapshots the inputs the use case needs: the location permission type, whether the system
     * allows notifications, and the stored city. userCoordinates is always passed as null.
     */
    private fun getAppFeedState(): AppFeedState {
        val appLocationPermissionState = permissionsManager.locationPermissionType()
        val appLocationPermissionResult = permissionsManager.isLocationPermissionGranted()
        val storage = persistentStorage.storage()
        // A current city must already be stored. If getCurrentCity returns null, the !! throws
        // NullPointerException and no load starts.
        val city = storage.getCurrentCity()!!
        return AppFeedState(
            locationPermissionType = appLocationPermissionState,
            isNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled(),
            city = city,
            userCoordinates = null,
        )
    }

    /**
     * Requests the feed through safeSubscribe and routes the resulting FeedAction to
     * handleFeedAction with no-op update callbacks. withMinExecutionTime is applied before the
     * thread switch.
     */
    private fun loadFeed(state: AppFeedState, showLoading: Boolean) {
        safeSubscribe {
            val single = personalFeedUseCase.checkLocationAndGetFeed(state)
                .withMinExecutionTime(MIN_EXECUTION_TIME)
                .ioToMainSingle()
                .doOnSubscribe {
                    // The loading state is shown at subscription time, before any result arrives,
                    // and only when the caller asked for it.
                    if (showLoading) viewState.showLoading()
                }
            single.subscribeSingleReport { feedAction ->
                handleFeedAction(feedAction)
            }
        }
    }

    /**
     * Entry point for every reload in this class. It always rereads permission and city state
     * through getAppFeedState rather than reusing an older snapshot.
     */
    fun refresh(showLoading: Boolean = true) {
        // dispose() runs before the new load subscribes, so whatever it clears never covers the
        // request started below.
        dispose()
        val state = getAppFeedState()
        loadFeed(state, showLoading)
    }

    /**
     * Maps each use-case result to view commands. onUpdate reaches the view only for
     * UpdateFavorite and FavoritesError. For loads started by loadFeed it is the empty default,
     * and for favorite toggles it is the caller's callback.
     */
    private fun handleFeedAction(action: FeedAction, onUpdate: () -> Unit = {}) {
        when (action) {
            is FeedAction.ShowContent -> {
                // The timestamp is set when content arrives, before the diff is computed, so a
                // failure while building rows still counts as an update for checkActualData.
                lastUpdateTime = System.currentTimeMillis()
                safeSubscribe {
                    val feedItem = action.feed
                    val userName = action.userName
                    // The diff is built inside Single.fromCallable, so it runs on the scheduler
                    // ioToMainSingle subscribes on, and the view receives the result afterwards.
                    Single.fromCallable { getDataDiffResult(feedItem, userName) }
                        .ioToMainSingle()
                        .subscribeSingleReport { adapterData ->
                            viewState.showContent(adapterData)
                            // The view gets a location update only after content is shown, and
                            // only if the use case has a last location.
                            personalFeedUseCase.lastLocation
                                ?.let { viewState.onLocationUpdated(it) }
                        }
                }
            }
            is FeedAction.UpdateFavorite -> {
                // The view receives the callback itself and decides when to invoke it.
                viewState.updateFavoritesData(onUpdate)
            }
            is FeedAction.FavoritesError -> {
                viewState.showFavoriteError(action.message, action.position, onUpdate)
            }
            is FeedAction.ShowEmpty -> viewState.showEmpty()
            is FeedAction.FeedError -> {
                // Both the error stub and the error message are shown for a feed error.
                viewState.showErrorStub()
                viewState.showError(action.message)
            }
        }
    }

    /**
     * @return значение флага отображения гриттинга
     */
    val greetingState: Boolean
        get() = showGreeting

    /**
     * Affects only what greetingState returns from now on. No view command is sent.
     */
    fun hideGreeting() {
        showGreeting = false
    }

    /**
     * Forwards the scroll analytics fields to the use case in the order logFeedScroll expects.
     */
    fun onHorizontalFeedScroll(scrollData: PersonalFeedHorizontalScrollAnalyticsData) {
        personalFeedUseCase.logFeedScroll(
            scrollData.bandId,
            scrollData.direction,
            scrollData.bandName,
            scrollData.bandOrderNumber,
            scrollData.feedStartPositionId,
            scrollData.feedStartPositionName,
            scrollData.bandOrderNumber
        )
    }

    /**
     * The toggle result goes through handleFeedAction with onFavoriteResult, so the view gets that
     * callback with either the favorites update or the favorites error. position is passed on to
     * the use case.
     */
    fun onFavorite(item: ShortPlace, position: Int, onFavoriteResult: () -> Unit) {
        safeSubscribe {
            personalFeedUseCase
                .toggleFavorites(item, position)
                .ioToMainSingle()
                .subscribeSingleReport { feedAction ->
                    handleFeedAction(feedAction, onFavoriteResult)
                }
        }
    }

    fun isFavorite(id: Long): Boolean {
        return personalFeedUseCase.isFavorite(id)
    }

    fun onEnablePushNotificationsClicked() {
        personalFeedUseCase.logNotificationEnableClick()
        viewState.switchToSystemNotificationSettingsScreen()
    }

    /**
     * When location is not yet enabled, the dialog is shown for the exact state so it can choose
     * its mode. Otherwise the feed reloads with a loading indicator.
     */
    fun onEnableGeolocationClicked() {
        personalFeedUseCase.logGeolocationEnableClick()
        val locationState = personalFeedUseCase.locationState
        if (locationState != LocationState.LocationEnabled) {
            viewState.showLocationDialog(locationState)
        } else {
            refresh()
        }
    }

    /**
     * Service codes other than 100, 3 and -1 do nothing.
     */
    fun onPlaceServiceClicked(shortPlace: ShortPlace, service: Int) {
        when (service) {
            100 -> {
                // Preorder needs idEvnovel. Without it nothing is opened and the inconsistency is
                // sent to the crash reporter instead.
                shortPlace.idEvnovel
                    ?.also {
                        personalFeedUseCase.logPreorderCardViewClick(it, shortPlace.name)
                        viewState.switchToPreorderScreen(it)
                    }
                    ?: crashReporter.recordException(
                        Exception("Неверное отображение предзаказа для заведения без evnovelId: ${shortPlace.idAfisha}")
                    )
            }
            3 -> {
                // Reservation is logged even when idEvnovel is missing (as an empty string). The
                // screen opens only when the place has a reservation URL.
                personalFeedUseCase.logReserveCardViewClick(shortPlace.idEvnovel ?: "", shortPlace.name)
                shortPlace.reservationUrl
                    ?.also { viewState.switchToReservationScreen(it, shortPlace.idAfisha) }
            }
            -1 -> {
                // The bill tap is logged with an empty id when idEvnovel is missing. The check-in
                // screen opens in every case.
                personalFeedUseCase.logBillCardViewClick(shortPlace.idEvnovel ?: "", shortPlace.name)
                viewState.switchToPlaceCheckInScreen(shortPlace)
            }
        }
    }

    fun onPlaceFilterClicked(blockName: String, contentFilter: ContentFilter) {
        personalFeedUseCase.onPlaceFilterClicked(blockName, contentFilter)
        // The filter's tags become a new search, replacing any previous search parameters in the
        // search tab.
        val tagId = SearchParamsData.TagId(contentFilter.tags.toSet(), isNewSearch = true)
        viewState.switchToSearchTab(tagId)
    }

    fun onServiceFilterClicked(serviceFilter: ServiceListItem) {
        // Analytics is logged before routing, so the clicked-state flags in the event reflect the
        // state at tap time.
        logServiceClicked(serviceFilter)
        when (serviceFilter) {
            is DeliveryServiceListItem -> {
                // If the external delivery app can be launched, the view opens it. If the launch
                // intent is null, the view opens its store page instead.
                App.instance
                    .packageManager
                    .getLaunchIntentForPackage("com.deliveryclub")
                    ?.run { viewState.openDeliveryClubApp() }
                    ?: viewState.openDeliveryClubPlayStorePage()
            }

            is ServiceFullImageListItem -> {
                // Opens the URL the full-image service row carries.
                viewState.openExternalUrl(serviceFilter.url)
            }

            is ServiceFilterListItem -> {
                // The row's tags are used as they are, since they are already a set.
                val params = SearchParamsData.TagId(serviceFilter.tags, isNewSearch = true)

                viewState.switchToSearchTab(params)
            }

            else -> Unit
        }
    }

    fun onShowPlacesWithServicesClicked() {
        // A fixed set of four tag ids, sent as a new search.
        val params = SearchParamsData.TagId(
            id = setOf(
                3, // Бронирование
                -1, // Счёт
                100, // Предзаказы
                110,
            ),
            isNewSearch = true
        )

        viewState.switchToSearchTab(params)
    }

    fun onPlaceCheckInClicked(shortPlace: ShortPlace) {
        viewState.switchToPlaceCheckInScreen(shortPlace)
    }

    fun onCheckInByCodeClicked() {
        // The click is logged before the screen opens.
        personalFeedUseCase.logCheckInByCodeClicked()
        viewState.openCheckInByCodeScreen()
    }

    fun onChangeCityClicked() {
        viewState.switchToChooseUserLocationScreen()
    }

    fun onCampaignsSectionTitleClicked() {
        viewState.switchToCampaignsListTab()
    }

    fun onEmptyStubActionClicked() {
        viewState.switchToSearchTab()
    }

    fun onRetryClicked() {
        refresh()
    }

    fun onOtherPlaceClicked(shortPlace: ShortPlace) {
        // Same navigation as onNearestPlaceClicked, differing only in the analytics source passed
        // along.
        viewState.switchToPlaceScreen(shortPlace, Events.PlaceScreenSource.FEED_OTHER)
    }

    fun onNearestPlaceClicked(shortPlace: ShortPlace) {
        viewState.switchToPlaceScreen(shortPlace, Events.PlaceScreenSource.FEED_NEAREST)
    }

    fun onNearCampaignClicked(marketingCampaignFeedDisplayableItem: MarketingCampaignFeedDisplayableItem) {
        // Only the campaign id is used. The full campaign and its organization are loaded again
        // before navigating.
        getMarketingCampaignWithOrganization(marketingCampaignFeedDisplayableItem.marketingCampaign.id, Events.CampaignScreenSource.FEED_NEAREST)
    }

    fun onOtherCampaignClicked(marketingCampaignFeedDisplayableItem: MarketingCampaignFeedDisplayableItem) {
        getMarketingCampaignWithOrganization(marketingCampaignFeedDisplayableItem.marketingCampaign.id, Events.CampaignScreenSource.FEED_OTHER)
    }

    fun onReturnedFromSettings() {
        refresh()
    }

    /**
     * A grant is tracked and then triggers a full reload, so the feed is rebuilt with the new
     * permission state.
     */
    fun onAppLocationPermissionGranted() {
        analytics.track(Events.PERMISSION_LOCATION_ALLOW)
        refresh()
    }

    /**
     * The never-ask-again flag is stored only when the system reported it. A denial does not
     * trigger a reload.
     */
    fun onAppLocationPermissionDenied(neverAskAgain: Boolean) {
        if (neverAskAgain) personalFeedUseCase.setNeverAskAgainLocationPermission()

        analytics.track(Events.PERMISSION_LOCATION_NOT_ALLOW)
    }

    fun onNotificationPermissionRequested() {
        // Writes the reminder time into the same storage object that checkNotificationPermission
        // reads its reminder flag from.
        persistentStorage.storage().storeNotificationPermissionRemindTime()
    }

    fun onLocationDialogCancelClicked(dialogMode: LocationPermissionsDialog.DialogMode) {
        // do nothing
    }

    /**
     * Only the two listed dialog modes lead to an action. Any other mode is ignored.
     */
    fun onLocationDialogConfirmClicked(dialogMode: LocationPermissionsDialog.DialogMode) {
        when (dialogMode) {
            LocationPermissionsDialog.DialogMode.CONTINUE_PERMISSION -> {
                viewState.requestLocationPermission()
            }
            LocationPermissionsDialog.DialogMode.APP_SETTINGS -> {
                viewState.showSettingsScreen(MapSettingsMode.App)
            }
            else -> Unit
        }
    }

    fun onLocationSettingsDialogConfirmClicked() {
        viewState.showSettingsScreen(MapSettingsMode.Device)
    }

    fun onLocationSettingsDialogCancelClicked() {
        // do nothing
    }

    fun onCompilationTitleSectionClicked() {
        viewState.switchToCompilationsListScreen()
    }

    fun onCompilationClicked(compilation: ShortCompilation) {
        viewState.switchToCompilationScreen(compilation)
    }

    /**
     * The exception is turned into a message, with the delivery-app open-error string passed as
     * the default resource.
     */
    fun onInstallDeliveryClubError(e: Exception) {
        viewState.showError(
            e.getErrorMessage(
                resourceManager = resourceManager,
                crashReporter = crashReporter,
                tag = TAG,
                defaultStringRes = R.string.feed_service_delivery_club_open_error
            )
        )
    }

    /**
     * Reloads when the data is older than MAX_DATA_LIFETIME. For example, with lastUpdateTime at
     * 1,000,000 a call at 1,600,001 reloads, while a call at 1,600,000 does not. The time is
     * stored before refresh, so a second call right after does not trigger another reload.
     */
    fun checkActualData() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastUpdateTime > MAX_DATA_LIFETIME) {
            lastUpdateTime = currentTime
            refresh()
        }
    }

    /**
     * Loads the campaign together with its organization, then opens the campaign screen with the
     * given click source. On failure it shows an error message built with TAG and no default
     * string resource. The subscription goes through safeSubscribe like the other requests in this
     * class.
     */
    private fun getMarketingCampaignWithOrganization(campaignId: String, clickSource: Events.CampaignScreenSource) {
        safeSubscribe {
            personalFeedUseCase.getMarketingCampaignWithOrganization(campaignId)
                .subscribe(
                    { campaignWithOrganization ->
                        viewState.switchToMarketingCampaignScreen(
                            campaign = campaignWithOrganization.marketingCampaign,
                            organization = campaignWithOrganization.organization,
                            clickSource = clickSource
                        )
                    },
                    { error -> viewState.showError(error.getErrorMessage(resourceManager, crashReporter, TAG)) }
                )
        }
    }
}
