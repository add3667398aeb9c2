package app.places.load

import android.location.Location
import app.paginator.PageState
import app.paginator.Paginator
import app.repository2.OrganizationWalletRepository
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The places list with the guest's wallets, loaded page by page around the guest's location.
 * A new location reloads the list from its first page.
 */
class PaginationUseCase @Inject constructor(
    private val organizationWalletRepository: OrganizationWalletRepository,
    private val locationUseCase: LocationUseCase
) {

    private val paginator: Paginator<OrganizationWithWallet, Location> = Paginator.create {
        setApiFetcher { location, offset, limit, _ ->
            organizationWalletRepository.getOrganizationsWithWallets(
                offset / limit,
                limit,
                location?.latitude,
                location?.longitude,
                false
            )
        }
        setReloadCondition { old, new -> new != null && old.distanceTo(new) > 0f }
    }

    private val disposables = CompositeDisposable()

    /**
     * The pages loaded so far, with the location they were loaded for.
     */
    val pages: Observable<Pages>
        get() = paginator.states.map { Pages(it) }

    /**
     * Loads the first page for the current location and reloads the list when the location changes.
     */
    fun load() {
        paginator.reload(locationUseCase.currentLocation())
        disposables.add(
            locationUseCase.locationUpdates().subscribe({ paginator.reload(it) }, {})
        )
    }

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
        disposables.clear()
        paginator.dispose()
        locationUseCase.onDestroy()
    }

    /**
     * One state of the list: the loaded window of places and what lies before and after it.
     */
    class Pages(private val state: PageState<OrganizationWithWallet, Location>) {

        val items: List<OrganizationWithWallet>
            get() = state.items

        /** Set when the list was loaded again from its start. */
        val isReset: Boolean
            get() = state.isReset

        /** The location the list was loaded for. */
        val location: Location?
            get() = state.reloadData

        fun isEmpty(): Boolean = state.isEmpty

        fun hasPrevError(): Boolean = state.isPrevError

        fun isPrevComplete(): Boolean = state.isFirstPage

        fun hasNextError(): Boolean = state.isNextError

        fun isNextComplete(): Boolean = state.isLastPage
    }
}
