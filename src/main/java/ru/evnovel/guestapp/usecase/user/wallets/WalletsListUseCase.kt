/*
 * Builds a paged list of wallets, each paired with its network and organization info, fetched
 * around a location. The paginator's fetcher queries the wallet repository with the device's last
 * location or, without one, the current city's centre. Construction starts the first load. Reload
 * drops pending location lookups and repeats it, and states are delivered through
 * ioToMainObservable.
 */
package ru.evnovel.guestapp.usecase.user.wallets

import android.location.Location

import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.storage.PersistentStorage

import io.reactivex.Observable

import app.visits.DisposableScope

import app.repository2.WalletRepository

import app.paginator.Paginator
import app.paginator.PageState

import app.rx.ioToMainObservable

import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.repository.LocationRepository

class WalletsListUseCase(
    private val walletsRepository: WalletRepository,
    private val persistentStorage: PersistentStorage,
    private val locationRepository: LocationRepository
) : DisposableScope() {

    private val paginator = Paginator.create<Triple<Network?, OrganizationInfo?, Wallet>, Location> {
        setApiFetcher { location, page, pageSize, isNearby ->
            val currentCity = persistentStorage.storage().getCurrentCity()!!
            val currentCenter = currentCity.center
            walletsRepository.getWalletsWithOrganizations(
                pageSize,
                page,
                location?.latitude ?: currentCenter.lat,
                location?.longitude ?: currentCenter.lon,
                isNearby
            )
        }
        pageSize(0)
        // reload asks this condition once the list was loaded for a location; here every reload
        // is the first load or the guest's pull, so it reloads even where the guest has not moved.
        setReloadCondition { _, _ -> true }
    }

    init {
        checkLocationAndUpdate()
    }

    private fun checkLocationAndUpdate() {
        // The last location is requested only when location is enabled. A failed lookup, or
        // disabled location, reloads with no location, so the fetcher falls back to the city
        // centre.
        if (locationRepository.getLocationState() == LocationState.LocationEnabled) {
            safeSubscribe {
                locationRepository.getLastLocation()
                    .subscribe({
                        paginator.reload(it.toNullable())
                    }, {
                        paginator.reload()
                    })
            }
        } else {
            paginator.reload()
        }
    }

    fun subscribeToNearbyWallets(): Observable<PageState<Triple<Network?, OrganizationInfo?, Wallet>, Location>> =
        paginator.states
            .ioToMainObservable()

    /**
     * Unlike reload, this also disposes the paginator itself, not just pending subscriptions.
     */
    fun clear() {
        dispose()
        paginator.dispose()
    }

    fun loadNext() = paginator.next()

    fun loadPrev() = paginator.prev()

    fun onDestroy() = clear()

    fun reload() {
        // Disposing first drops any location lookup still pending, so an earlier result cannot
        // reload the paginator after this one.
        dispose()
        checkLocationAndUpdate()
    }

    companion object {
        val TAG = "WalletsListUseCase"
    }
}
