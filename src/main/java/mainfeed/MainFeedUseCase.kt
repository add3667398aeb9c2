package mainfeed

import android.location.Location
import app.repository2.MarketingCampaignRepository
import app.repository2.OrganizationWalletRepository
import app.rx.ioToMain
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.storage.PersistentStorage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The main feed: campaigns and places around the user's location (both lists without one), the
 * refresh of the shown feed, and whether the feed and geo coaches were already seen.
 */
class MainFeedUseCase @Inject constructor(
    private val campaignRepository: MarketingCampaignRepository,
    private val organizationRepository: OrganizationWalletRepository,
    private val persistentStorage: PersistentStorage
) {

    companion object {
        private const val FIRST_PAGE = 0
        private const val PAGE_SIZE = 20
    }

    /** Every item is a reload of the current feed; true asks for fresh places, not cached ones. */
    private val refreshes = PublishSubject.create<Boolean>()

    /** Ends the reloads of the current feed. */
    private val stops = PublishSubject.create<Unit>()

    /** The feed last shown. */
    var feedUpdate: FeedUpdate? = null
        private set

    var isLocationPermissionGranted: Boolean = false
        private set

    /** The name of the campaign last opened from the feed. */
    var selectedCampaignName: String? = null
        private set

    /** The place last opened from the feed. */
    var selectedOrganization: OrganizationInfo? = null
        private set

    /**
     * The feed around [location]: the lists load on subscription, again on [refreshFeed], until
     * [stopRefresh].
     */
    fun updateFeed(location: Location?): Single<FeedUpdate> = Single.fromCallable {
        val reloads = refreshes.startWith(false).takeUntil(stops)
        FeedUpdate(
            campaigns = reloads
                .switchMap {
                    campaignRepository.loadMarketingCampaigns(
                        FIRST_PAGE,
                        PAGE_SIZE,
                        location?.latitude,
                        location?.longitude
                    ).toObservable().onErrorResumeNext(Observable.empty())
                }
                .ioToMain()
                .replay(1)
                .autoConnect(),
            organizations = reloads
                .switchMap { forceReload ->
                    organizationRepository.getOrganizationsWithWallets(
                        FIRST_PAGE,
                        PAGE_SIZE,
                        location?.latitude,
                        location?.longitude,
                        forceReload
                    ).toObservable().onErrorResumeNext(Observable.empty())
                }
                .ioToMain()
                .replay(1)
                .autoConnect()
        )
    }

    fun storeFeedUpdate(feedUpdate: FeedUpdate) {
        this.feedUpdate = feedUpdate
    }

    /** Reloads the lists of the feed shown, bypassing the cached places. */
    fun refreshFeed() {
        refreshes.onNext(true)
    }

    fun stopRefresh() {
        stops.onNext(Unit)
    }

    fun updateLocationPermission(isGranted: Boolean) {
        isLocationPermissionGranted = isGranted
    }

    fun selectCampaign(name: String) {
        selectedCampaignName = name
    }

    fun selectOrganization(organization: OrganizationInfo) {
        selectedOrganization = organization
    }

    /** Whether the geo coach named [key] was already passed. */
    fun geoCoachShown(key: String): Single<Boolean> =
        Single.fromCallable { persistentStorage.storage().isGeoCoachPassed(key) }

    /** Marks the geo coach named [key] as passed. */
    fun geoCoachDismissal(key: String): Completable =
        Completable.fromAction { persistentStorage.storage().setGeoCoachPassed(key) }

    fun isFeedCoachShown(): Single<Boolean> =
        Single.fromCallable { persistentStorage.storage().isFeedCoachPassed() }

    fun markCoachShown() {
        persistentStorage.storage().setFeedCoachPassed()
    }
}
