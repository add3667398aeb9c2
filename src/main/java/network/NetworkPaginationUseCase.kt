package network

import android.location.Location
import app.paginator.PageState
import app.paginator.Paginator
import app.places.load.LocationUseCase
import app.repository2.OrganizationListRepository
import com.redmadrobot.plazius.model.app.OrganizationInfo
import io.reactivex.Observable

/**
 * The places of one network (chain) as a paged list, nearest to the guest first. A reload takes
 * the guest's current location.
 */
class NetworkPaginationUseCase(
    private val networkRepository: OrganizationListRepository,
    private val locationUseCase: LocationUseCase
) {

    private val paginator: Paginator<OrganizationInfo, Location> = Paginator.create {
        setApiFetcher { location, offset, limit, _ ->
            networkRepository.getOrganizationsPage(
                offset,
                limit,
                location?.latitude,
                location?.longitude,
                false
            )
        }
        // A new location reloads the list only when it differs from the one the list was loaded for.
        setReloadCondition { old, new -> new != null && old.distanceTo(new) > 0f }
    }

    /**
     * The pages loaded so far; the first page is requested on subscription.
     */
    fun networkObservable(): Observable<PageState<OrganizationInfo, Location>> =
        paginator.states.doOnSubscribe { paginator.reload(locationUseCase.currentLocation()) }

    fun loadNext() {
        paginator.next()
    }

    fun loadPrev() {
        paginator.prev()
    }

    fun reload() {
        paginator.reload()
    }

    fun clear() {
        paginator.dispose()
    }
}
