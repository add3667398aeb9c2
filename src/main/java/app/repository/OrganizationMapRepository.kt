/*
 * Keeps a cached list of map organizations in persistent storage and feeds it, paired with icons,
 * to map screens. An update fetches every page around the default coordinates, converts and stores
 * the result, then renews icons. The cacheUpdateRunning flag stops a second update from starting
 * while one is in flight. refreshOrganizations prepares local icons and then updates the cache
 * when it is missing, stale, or the user is logged out. organizationMapInfoData rereads the cache
 * on each icon change and updates a stale cache first.
 */
package app.repository

import app.location.defaultCoordinates
import app.rx.ioToIoCompletable
import app.rx.loadAllPages
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfoData
import com.redmadrobot.plazius.model.converter.OrganizationMapInfoDataConverter
import com.redmadrobot.plazius.model.converter.OrganizationWithWalletConverter
import com.redmadrobot.plazius.model.network.NWOrganizationMapInfo
import com.redmadrobot.plazius.model.network.NWOrganizationMapInfoData
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import icons.IconStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class OrganizationMapRepository(
    private val api: ApiHolder<Api>,
    private val storage: PersistentStorage,
    private val iconStore: IconStore,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), app.repository2.OrganizationMapRepository {

    companion object {
        /**
         * Cache age limit in hours, so a cache stored at 10:00 counts as fresh until 11:00.
         */
        private const val MAP_DATA_CASH_VALIDITY_HOURS = 1

        /**
         * Page size handed to loadAllPages, which calls the lambda with a limit and an offset.
         */
        private const val MAP_PLACES_PAGE_SIZE = 500
    }

    /**
     * Set when an update is subscribed and cleared when it completes or fails; while it is set, no further
     * update is started.
     */
    private val cacheUpdateRunning = AtomicBoolean(false)

    /**
     * The checks run when this method is called, not when the result is subscribed. It completes
     * at once for a fresh cache with a logged-in user, or while another update runs. Otherwise it
     * returns the update, which starts work only when subscribed.
     */
    private fun ensureCacheUpdated(): Completable {
        return if (hasOrganizationMapInfoCache() && isOrganizationMapInfoCacheFresh() && authHolder.isLoggedIn()) {
            Completable.complete()
        } else if (!cacheUpdateRunning.get()) {
            startCacheUpdate()
        } else {
            Completable.complete()
        }
    }

    /**
     * Every page is requested around defaultCoordinates rather than the user's position, and a
     * page whose data is null counts as an empty list.
     */
    private fun fetchOrganizationMapInfoPages(): Single<List<NWOrganizationMapInfo>> {
        return loadAllPages(MAP_PLACES_PAGE_SIZE) { limit, offset ->
            api.provide()
                .getOrganizationMapInfoList(
                    limit = limit,
                    offset = offset,
                    latitude = defaultCoordinates().lat,
                    longitude = defaultCoordinates().lon
                )
                .map { (it.data ?: listOf()) }
        }
    }

    /**
     * Reads the cached organizations from storage as one list for the map stream.
     */
    private fun cachedOrganizationMapInfoList() = storage.storage()
        .getOrganizationMapInfoData().toList()
        .toObservable()

    private fun hasOrganizationMapInfoCache() = storage.storage().hasOrganizationMapInfoCash()

    /**
     * The cache is fresh while its stored date plus MAP_DATA_CASH_VALIDITY_HOURS is still in the
     * future, so at exactly the limit it is stale.
     */
    private fun isOrganizationMapInfoCacheFresh() =
        storage.storage().getOrganizationMapInfoCashDate().plusHours(MAP_DATA_CASH_VALIDITY_HOURS).isAfterNow

    /**
     * The flag is set on subscribe, not when the Completable is built, and it is cleared on
     * completion or error.
     */
    private fun startCacheUpdate() = updateOrganizationMapInfo()
        .ioToIoCompletable()
        .doOnSubscribe { cacheUpdateRunning.set(true) }
        .doOnComplete { cacheUpdateRunning.set(false) }
        .doOnError { cacheUpdateRunning.set(false) }

    /**
     * Saves the converted list, and only after storage succeeds renews all icons with renewIcons =
     * true.
     */
    private fun updateOrganizationMapInfo() = fetchOrganizationMapInfoPages()
        .map { OrganizationMapInfoDataConverter.fromNetwork(NWOrganizationMapInfoData(it)).data }
        .flatMap { storage.storage().setOrganizationMapInfoData(OrganizationMapInfoData(it)) }
        .flatMapCompletable {
            iconStore.checkAndPrepareIcons(renewIcons = true)
        }

    /**
     * Uses the user id supplied by makeAuthRequestSingle, with offset 0 and the given radius, and
     * maps each organization-with-wallet to its organization. The map cache is not touched.
     */
    override fun getOrganizationsNearby(lat: Double, lon: Double, radius: Int): Single<List<OrganizationInfo>?> {
        return makeAuthRequestSingle { userId: String ->
            api.provide()
                .getNearbyOrganisationList(userId, radius, 0, lat, lon)
                .map { it.map { org -> OrganizationWithWalletConverter.fromNetwork(org).organization } }
        }
    }

    /**
     * Icons are first prepared from local data without a server request. The running flag below is
     * read when this method is called, not when the chain runs.
     */
    override fun refreshOrganizations(): Completable {
        return (iconStore.checkAndPrepareIcons(
            skipServerRequest = true
        ).andThen(if (cacheUpdateRunning.get()) {
                // An update already in flight renews icons itself once it has stored its data.
                Completable.complete()
            } else {
                (ensureCacheUpdated().andThen(iconStore.checkAndPrepareIcons()))
            }))
            .ioToIoCompletable()
    }

    /**
     * Re-emits on icon updates, at most once per two seconds because throttleFirst drops later
     * signals in the window, and rereads the cache each time.
     */
    override val organizationMapInfoData: Observable<List<MapPlacesItem>> get() = iconStore.observeIconsUpdates()
        .throttleFirst(2, TimeUnit.SECONDS)
        .flatMap {
            // A stale cache is refreshed before it is emitted, unless an update is already running
            if (hasOrganizationMapInfoCache() and
                    !(isOrganizationMapInfoCacheFresh()) and
                    !(cacheUpdateRunning.get())
            ) {
                // The cache is emitted only after the update has stored new data. If the update
                // fails, the error ends this map stream.
                startCacheUpdate().andThen(cachedOrganizationMapInfoList())
            } else {
                cachedOrganizationMapInfoList()
            }
        }
        .map { organizations ->
            organizations.map { organization ->
                MapPlacesItem(organization, iconStore.getIcon(organization))
            }
        }
}
