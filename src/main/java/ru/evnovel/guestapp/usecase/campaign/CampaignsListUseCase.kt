/*
 * Loads a paged feed of marketing campaigns for the current city and exposes its page states as an
 * Observable. A Paginator whose input is the user's Location fetches each page from the
 * repository. It centres the query on the user when they are close enough to the city center,
 * otherwise on the center itself, and attaches a distance to each item. Construction starts the
 * first load, and reload cancels pending location requests before loading again. clear and
 * onDestroy dispose both this scope and the paginator.
 */
package ru.evnovel.guestapp.usecase.campaign

import analytics.Analytics
import android.location.Location
import app.visits.DisposableScope
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.toCoordinates
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.storage.PersistentStorage
import io.reactivex.Observable
import app.paginator.PageState
import app.paginator.Paginator
import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.campaign.CampaignsListRepository

class CampaignsListUseCase(
    private val repository: CampaignsListRepository,
    private val persistentStorage: PersistentStorage,
    private val locationRepository: LocationRepository,
    private val analytics: Analytics
) : DisposableScope() {

    private val paginator: Paginator<MarketingCampaignFeedDisplayableItem, Location> =
        Paginator.create {
            setApiFetcher { input, page, limit, isRefresh ->
                val currentCity = persistentStorage.storage().getCurrentCity()!!
                var cityCenter = currentCity.center

                // The user's location is used only when it is close enough to the city center
                val distance = input?.distanceTo(cityCenter.toLocation()) ?: -1F
                // A null input gives distance -1, which passes this check but still yields a null
                // userLocation. For example, a user 12000 m from the center (12000 ≤ 50000)
                // replaces the center, while one 80000 m away does not.
                val userLocation: Location? = if (distance <= MAX_DISTANCE_TO_CENTER) {
                    input
                } else {
                    null
                }

                userLocation?.toCoordinates()?.also { cityCenter = it }

                repository.loadCampaignsList(
                    limit,
                    page,
                    cityCenter.lat,
                    cityCenter.lon,
                    isRefresh
                ).map { campaignsList ->
                    campaignsList.map { item ->

                        val organization = item.organization
                        val marketingCampaign = item.marketingCampaign
                        // Distance is null when the organization has no coordinates or the user's
                        // location was discarded above. Otherwise it is in meters, as returned by
                        // Location.distanceTo.
                        val distanceTo = item.organization?.coordinates?.let { coordinates ->
                            userLocation?.distanceTo(coordinates.toLocation())?.toDouble()
                        }
                        MarketingCampaignFeedDisplayableItem(
                            marketingCampaign,
                            organization,
                            item.network,
                            distanceTo
                        )
                    }
                }
            }
            // Paging starts from page 0.
            currentPage(0)
        }

    init {
        // The first load begins at construction, so no separate start call is needed.
        checkLocationAndUpdate()
    }

    fun clear() {
        dispose()
        paginator.dispose()
    }

    fun isLocationEnabled(): Boolean {
        return (locationRepository.getLocationState() is LocationState.LocationEnabled)
    }

    fun subscribeToCampaignsObservable(): Observable<PageState<MarketingCampaignFeedDisplayableItem, Location>> =
        paginator.states

    fun loadNextPage() {
        paginator.next()
    }

    fun loadPrevPage() {
        paginator.prev()
    }

    fun reload() {
        // Disposing first cancels an in-flight last-location request, so an older result cannot
        // trigger a second reload after this one.
        dispose()
        checkLocationAndUpdate()
    }

    fun logFeedListScroll(
        direction: Events.FeedListScrollDirection,
        feedStartPositionId: String,
        feedStartPositionName: String,
        positionInFeed: Int,
        firstVisibleItem: Int,
        lastVisibleItem: Int
    ) {
        analytics.track(
            Events.campaignsScreenFeedScroll(
                direction,
                feedStartPositionId,
                feedStartPositionName,
                positionInFeed,
                firstVisibleItem,
                lastVisibleItem
            )
        )
    }

    fun onDestroy() {
        clear()
    }

    private fun checkLocationAndUpdate() {
        // The last location is requested only when location is enabled. On error, or when location
        // is disabled, the reload has no input, which makes the fetcher fall back to the city
        // center.
        if (locationRepository.getLocationState() == LocationState.LocationEnabled) {
            safeSubscribe {
                locationRepository.getLastLocation().subscribe({ location ->
                    paginator.reload(location.toNullable())
                }, {
                    paginator.reload()
                })
            }
        } else {
            paginator.reload()
        }
    }

    companion object {
        /**
         * The limit is in meters, matching Location.distanceTo, so 50000 is 50 km.
         */
        private const val MAX_DISTANCE_TO_CENTER = 50000F
    }
}
