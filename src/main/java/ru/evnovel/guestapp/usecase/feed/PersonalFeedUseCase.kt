/*
 * Loads the personal feed and turns it into a screen action, and it also records the feed's
 * analytics events. checkLocationAndGetFeed may first swap in the last known device location and
 * then calls getPersonalFeed. getPersonalFeed fetches the feed; mapFeed puts a user_info template
 * item first and asks a factory keyed by each item's type to build it. processResult then wraps
 * the items in a FeedAction. lastLocation is set during loading and read later by
 * logMainScreenShow for the show event. The remaining methods forward to storage, analytics or the
 * favorites repository.
 */
package ru.evnovel.guestapp.usecase.feed

import android.location.Location

import analytics.Analytics
import analytics.EventDurationTracker

import app.visits.DisposableScope

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.toCoordinates
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.storage.CommonStorage

import io.reactivex.Single
import io.reactivex.functions.BiFunction


import io.reactivex.schedulers.Schedulers

import app.repository2.MarketingCampaignRepository
import app.repository2.OrganizationWalletRepository
import app.repository2.UserProfileRepository

import resources.ResourceManager

import app.rx.ioToMainSingle
import app.rx.mapSingle

import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.feed.ContentFilter
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.FeedRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.usecase.feed.factories.ChangeCityFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.CheckInByCodeFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.CompilationFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.CompilationsListFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.EnableGeolocationFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.EnablePushNotificationsFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.MarketingCampaignFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.MarketingCampaignsListFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.NearbyPlacesListFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.OtherCompilationsListFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.PersonalFeedItemsFactory
import ru.evnovel.guestapp.usecase.feed.factories.PlaceCheckInFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.PlaceFiltersFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.PlacesListFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.ServicesFilterFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.factories.UserInfoFeedItemFactory
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem
import ru.evnovel.guestapp.utils.getErrorMessage

@Suppress("TooManyFunctions")
class PersonalFeedUseCase(
    private val feedRepository: FeedRepository,
    private val campaignsRepository: MarketingCampaignRepository,
    private val organizationsListRepository: OrganizationWalletRepository,
    private val persistentStorage: CommonStorage,
    private val locationRepository: LocationRepository,
    private val resourceManager: ResourceManager,
    private val profileRepository: UserProfileRepository,
    private val eventDurationTracker: EventDurationTracker,
    private val analytics: Analytics,
    private val crashReporter: CrashReporter,
) : DisposableScope() {

    /**
     * Set on every checkLocationAndGetFeed call, first from the passed state and then from the
     * repository's last location. logMainScreenShow reads it to decide whether to attach
     * coordinates.
     */
    var lastLocation: Location? = null

    /**
     * With location enabled, the state's coordinates are replaced by the repository's last
     * location, or set to null when there is none. Otherwise the caller's state is used unchanged.
     */
    fun checkLocationAndGetFeed(appFeedState: AppFeedState): Single<FeedAction> {
        // Assigned before the branch, so the disabled-location path and a failed location lookup
        // still keep the coordinates the caller passed.
        lastLocation = appFeedState.userCoordinates?.toLocation()

        return if (locationRepository.getLocationState() == LocationState.LocationEnabled) {
            locationRepository
                .getLastLocation()
                .observeOn(Schedulers.io())
                .map {
                    // With no known last location both lastLocation and the request coordinates
                    // become null, so the feed is requested without lat and lon.
                    lastLocation = it.toNullable()
                    appFeedState.copy(userCoordinates = lastLocation?.toCoordinates())
                }
                .onErrorReturnItem(appFeedState.copy(userCoordinates = null))
                .flatMap { getPersonalFeed(it) }
        } else {
            getPersonalFeed(appFeedState)
        }
    }

    /**
     * Queried again on every read, so logMainScreenShow sees the state at logging time, not at
     * load time.
     */
    val locationState: LocationState
        get() = locationRepository.getLocationState()

    /**
     * The repository completion is turned into the item position. Success gives UpdateFavorite and
     * failure gives FavoritesError, both carrying the same position so the caller can match the
     * result to its item.
     */
    fun toggleFavorites(place: ShortPlace, position: Int): Single<FeedAction> = feedRepository
        .toggleFavorites(place)
        .toSingleDefault(position)
        .mapSingle(::processFavoriteResult, { handleFavoriteError(it, position) })

    fun setNeverAskAgainLocationPermission() = locationRepository.setNeverAskAgainLocationPermission(true)

    /**
     * Only the block with exactly this title sends an event; every other block name is ignored. A
     * missing count is reported as 0.
     */
    fun onPlaceFilterClicked(feedBlockName: String, blockItem: ContentFilter) {
        when (feedBlockName) {
            "Забронировать стол" -> {
                val serviceName = blockItem.title
                val count = blockItem.count ?: 0
                analytics.track(
                    Events.mainScreenFeedReservationTap(
                        serviceName,
                        count,
                    )
                )
            }
            else -> Unit
        }
    }

    fun logFeedScroll(
        blockName: String?,
        direction: Events.PersonalFeedScrollDirection,
        blockId: String?,
        position: Int,
        blockBandTitle: String?,
        bandStartPosName: String,
        bandStartPos: Int,
    ) {
        analytics.track(
            Events.mainScreenFeedListScroll(
                blockName,
                direction,
                blockId,
                position,
                blockBandTitle,
                bandStartPosName,
                bandStartPos
            )
        )
    }

    /**
     * Each service filter has a read and a set pair that goes straight to persistent storage;
     * nothing here clears a flag once it is set.
     */
    fun isCheckInServiceFilterClicked(): Boolean =
        persistentStorage.isCheckInServiceFilterClicked()

    fun setCheckInServiceFilterClicked() = persistentStorage.setCheckInServiceFilterClicked()

    fun isPreorderServiceFilterCLicked(): Boolean =
        persistentStorage.isPreorderServiceFilterClicked()

    fun setPreorderServiceFilterClicked() = persistentStorage.setPreorderServiceFilterClicked()

    fun isLoyaltyServiceFilterClicked(): Boolean =
        persistentStorage.isLoyaltyServiceFilterClicked()

    fun setLoyaltyServiceFilterClicked() = persistentStorage.setLoyaltyServiceFilterClicked()

    fun isReservationServiceFilterClicked(): Boolean =
        persistentStorage.isReservationServiceFilterClicked()

    fun setReservationServiceFilterClicked() = persistentStorage.setReservationServiceFilterClicked()

    fun isDeliveryServiceFilterClicked(): Boolean =
        persistentStorage.isDeliveryServiceFilterClicked()

    fun setDeliveryServiceFilterClicked() = persistentStorage.setDeliveryServiceFilterClicked()

    fun logGeolocationEnableClick() {
        analytics.track(Events.mainScreenGeolocationEnable)
    }

    fun logNotificationEnableClick() {
        analytics.track(Events.mainScreenNotificationEnable)
    }

    fun logReserveCardViewClick(placeId: String, placeName: String) {
        analytics.track(Events.mainScreenCardviewReserveClick(placeId, placeName))
    }

    /**
     * Starts a PreorderToMenuEvent duration measurement before tracking the tap; this class does
     * not end that measurement.
     */
    fun logPreorderCardViewClick(placeId: String, placeName: String) {
        eventDurationTracker.startEvent(DurationEvent.PreorderToMenuEvent())
        analytics.track(Events.mainScreenCardPreorderTap(placeId, placeName))
    }

    fun logBillCardViewClick(placeId: String, placeName: String) {
        analytics.track(Events.mainScreenCardBillTap(placeId, placeName))
    }

    fun logCheckInByCodeClicked() {
        analytics.track(Events.mainScreenCodeForCashierTap)
    }

    /**
     * The organization lookup takes campaignGuid as the name and keeps the first match, or null on
     * an empty list. The zip fails if either request fails.
     */
    fun getMarketingCampaignWithOrganization(
        campaignGuid: String,
    ): Single<MarketingCampaignWithOrganizationSafe> {
        val getCampaignSingle = campaignsRepository.loadMarketingCampaign(campaignGuid)
        val getOrganizationNameSingle = organizationsListRepository
            .getOrganizationsByName(campaignGuid)
            .map { it.firstOrNull() }

        return Single.zip(
            getCampaignSingle,
            getOrganizationNameSingle,
            BiFunction { campaign, organizationInfo ->
                MarketingCampaignWithOrganizationSafe(campaign, organizationInfo)
            }
        ).ioToMainSingle()
    }

    fun isFavorite(id: Long): Boolean = feedRepository.isFavorite(id)

    /**
     * Missing coordinates send null lat and lon. On success the user info is fetched with
     * blockingGet, which blocks the current thread. A missing name becomes an empty string, and
     * the show event is logged with afterLaunch true. On failure the error text is wrapped in
     * FeedError and the event is logged with no items and afterLaunch false.
     */
    private fun getPersonalFeed(state: AppFeedState): Single<FeedAction> =
        feedRepository
            .getPersonalFeed(state.userCoordinates?.lat, state.userCoordinates?.lon, state.city.id)
            .map { mapFeed(it, state) }
            .mapSingle(
                { feed ->
                    val userInfo: UserInfo = profileRepository.getUserInfo2().blockingGet()
                    processResult(feed, state.userCoordinates, userInfo.name.orEmpty())
                        .also { logMainScreenShow(feed, true) }
                },
                {
                    FeedAction.FeedError(it.getErrorMessage(resourceManager, crashReporter, TAG))
                        .also { logMainScreenShow(afterLaunch = false) }
                }
            )

    /**
     * Sums each item's vertical element count, so items counting 1, 3 and 2 give 6; an empty list
     * gives 0.
     */
    private fun getFeedElementsCount(feedItems: List<PersonalFeedItem>): Int {
        var count = 0
        feedItems.forEach { count += it.getVerticalElementsCount() }
        return count
    }

    private fun handleFavoriteError(error: Throwable, position: Int): FeedAction.FavoritesError =
        FeedAction.FavoritesError(error.getErrorMessage(resourceManager, crashReporter, TAG), position)

    /**
     * Builds a fresh factory map for each call. Template items whose type has no factory give null
     * and are dropped by mapNotNull. Example: two places_list entries with an exclusive factory
     * give only the first, while a non-exclusive factory gives both.
     */
    private fun mapFeed(feed: PersonalFeed, appFeedState: AppFeedState): List<PersonalFeedItem> {
        val mapper = createFeedItemsFactories()
        val blockNamesSet = mutableSetOf<String?>()

        // An exclusive factory adds at most one item of its type to the feed
        return addUserInfo(feed)
            .template.items.mapNotNull { feedTemplateItem ->
                val feedItemType = feedTemplateItem.type
                val feedFactory = mapper[feedItemType]
                // A missing factory makes the first test false and the second true, and the safe
                // call then yields null. An exclusive type counts as used only after a non-null
                // build, so a later entry of that type is still tried.
                if (feedFactory?.isExclusive == false || !blockNamesSet.contains(feedItemType)) {
                    feedFactory?.buildFeedItems(feedTemplateItem, feed, appFeedState)?.also {
                        blockNamesSet.add(feedTemplateItem.type)
                    }
                } else {
                    null
                }
            }
    }

    /**
     * Each factory is keyed by its own feedItemType. With mapOf, a repeated key keeps the last
     * factory listed.
     */
    private fun createFeedItemsFactories(): Map<String, PersonalFeedItemsFactory> {
        return mapOf(
            UserInfoFeedItemFactory.toPair(),
            ServicesFilterFeedItemFactory.toPair(),
            PlaceFiltersFeedItemFactory.toPair(),
            PlaceCheckInFeedItemFactory.toPair(),
            CheckInByCodeFeedItemFactory.toPair(),
            EnableGeolocationFeedItemFactory.toPair(),
            EnablePushNotificationsFeedItemFactory.toPair(),
            ChangeCityFeedItemFactory.toPair(),
            NearbyPlacesListFeedItemFactory.toPair(),
            PlacesListFeedItemFactory.toPair(),
            CompilationsListFeedItemFactory.toPair(),
            OtherCompilationsListFeedItemFactory.toPair(),
            CompilationFeedItemFactory.toPair(),
            MarketingCampaignsListFeedItemFactory.toPair(),
            MarketingCampaignFeedItemFactory.toPair(),
        )
    }

    private fun processResult(
        items: List<PersonalFeedItem>,
        userCoordinates: Coordinates?,
        username: String,
    ): FeedAction {
        // Since a user_info item is always put first, an empty list means no template item, that
        // one included, produced a feed item.
        return if (items.isEmpty()) {
            FeedAction.ShowEmpty
        } else {
            FeedAction.ShowContent(
                items,
                userCoordinates,
                username
            )
        }
    }

    /**
     * Copies the feed and its template rather than changing the loaded one, and inserts the
     * user_info entry at index 0 so its item leads the feed.
     */
    private fun addUserInfo(feed: PersonalFeed): PersonalFeed {
        return feed.copy(
            template = feed.template.copy(
                items = feed.template.items.toMutableList().apply {
                    this.add(0, FeedTemplateItem(null, null, "user_info", null))
                }
            )
        )
    }

    /**
     * Coordinates are sent only when location is enabled and lastLocation is set. The error path
     * relies on the empty default, which counts as 0 items.
     */
    private fun logMainScreenShow(items: List<PersonalFeedItem> = emptyList(), afterLaunch: Boolean) {

        val itemsCount = getFeedElementsCount(items)
        if (locationState == LocationState.LocationEnabled && lastLocation != null) {
            sendMainScreenShowAnalytics(
                feedItemsCount = itemsCount,
                afterLaunch = afterLaunch,
                latitude = lastLocation!!.latitude,
                longitude = lastLocation!!.longitude
            )
        } else {
            sendMainScreenShowAnalytics(feedItemsCount = itemsCount, afterLaunch = afterLaunch)
        }
    }

    private fun sendMainScreenShowAnalytics(
        feedItemsCount: Int,
        afterLaunch: Boolean,
        latitude: Double? = null,
        longitude: Double? = null,
    ) {
        // The city id is read from the location repository at send time, not taken from the feed
        // state that was loaded.
        analytics.track(
            Events.mainScreenShowAfterLaunch(
                feedItemsCount,
                afterLaunch,
                locationRepository.getCityId(),
                latitude,
                longitude
            )
        )
    }

    private fun processFavoriteResult(position: Int) = FeedAction.UpdateFavorite(position)

    /**
     * Pairs a factory with its own type; createFeedItemsFactories uses these pairs as map entries.
     */
    private fun PersonalFeedItemsFactory.toPair() = feedItemType to this

    companion object {
        /**
         * Passed to getErrorMessage together with the resource manager and crash reporter when
         * building error text.
         */
        private const val TAG = "PersonalFeedUseCase"
    }
}
