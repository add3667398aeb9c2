/*
 * Serves wallets page by page, ordered by the guest's location, and reloads when that location
 * changes. The paginator fetches each page from the repository, passing the latitude and longitude
 * of the current Location key. At startup the first location is awaited for 10 ms: one that
 * arrives in time reloads with it, and an error or timeout reloads without it. After that stream
 * ends for any reason, every later location triggers a reload. Callers watch the states and call
 * next, prev or reload.
 */
package app.wallet.pagination

import android.location.Location
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import app.visits.DisposableScope
import geo.locationLatitude
import geo.locationLongitude
import app.places.load.LocationUseCase
import app.paginator.Paginator
import app.repository2.WalletRepository
import java.util.concurrent.TimeUnit

class WalletsPaginationUseCase(
    private val walletsRepository: WalletRepository,
    val locationUseCase: LocationUseCase
) : DisposableScope() {

    companion object {
        private const val TAG = "WalletsPaginationUseCase"
    }

    /**
     * Each item is a wallet with its optional network and organization; the Location is the paging
     * key handed to the fetcher.
     */
    private val pager = Paginator.create<Triple<Network?, OrganizationInfo?, Wallet>, Location> {
        setApiFetcher { location, page, limit, withLoader ->
            walletsRepository.getWalletsWithOrganizations(
                limit, page,
                locationLatitude(location), locationLongitude(location),
                withLoader
            )
        }
        // A later location reloads the list once the guest has moved (reload asks this condition
        // whenever the list was loaded for a location).
        setReloadCondition { old, new -> new != null && old.distanceTo(new) > 0f }
    }

    init {
        safeSubscribe {
            // With a 10 ms timeout, a location that is not delivered almost at once ends this
            // stream with an error, and the list then loads without a location.
            locationUseCase.observeLocation()
                .timeout(10L, TimeUnit.MILLISECONDS)
                .doAfterTerminate {
                    // Subscribe to location changes
                    safeSubscribe {
                        locationUseCase.observeLocation()
                            .subscribe { location ->
                                pager.reload(location)
                            }
                    }
                }
                .subscribe(
                    { location -> pager.reload(location) },
                    { pager.reload() }
                )
        }
        // Runs right after the subscription above is set up and reloads without a location,
        // whatever that subscription has already delivered.
        pager.reload()
    }

    fun subscribeToNearbyWallets() = pager.states


    fun loadNext() = pager.next()

    fun loadPrev() = pager.prev()

    fun reload() = pager.reload()
}
