package places

import android.location.Location
import app.auth.AuthHolder
import app.paginator.PageState
import app.places.load.LocationUseCase
import app.repository.SearchRepository2
import app.search.SearchPresenter2
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.search.FoundOrganization
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import permissions.PermissionsManager
import search.SearchView2
import timber.log.Timber
import javax.inject.Inject

/**
 * The old text search of places (SearchPlacesActivity): pages through the places found for the
 * typed text, near the guest when the location is known, and opens the chosen one.
 */
@InjectViewState
class SearchPlacesPresenter @Inject constructor(
    api: ApiHolder<Api>,
    storage: PersistentStorage,
    authHolder: AuthHolder,
    private val locationUseCase: LocationUseCase,
    private val permissionsManager: PermissionsManager
) : BasePresenter<SearchView2>() {

    private val search = SearchPresenter2(SearchRepository2(api, storage, authHolder))

    private var query: CharSequence = ""

    /** The latest fix once the guest has granted the location, else null. */
    private var location: Location? = null

    /**
     * Starts showing the search states, and asks for the guest's location when it is not
     * available yet.
     */
    fun onViewCreated() {
        safeSubscribe {
            search.states
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showPageState) { Timber.tag(TAG).e(it) }
        }
        viewState.updateClearButton(false)
        if (isLocationAvailable()) {
            onLocationPermissionGranted()
        } else {
            viewState.setSearchEnabled(true)
        }
    }

    fun onSearchTextChanged(text: CharSequence) {
        query = text
        viewState.updateClearButton(text.isNotEmpty())
        if (text.isBlank()) {
            viewState.setProgressVisible(false)
            viewState.showSearchItem(SearchPlacesState.Results(emptyList(), !isLocationAvailable()))
            return
        }
        viewState.setProgressVisible(true)
        viewState.showSearchItem(SearchPlacesState.Progress(true, !isLocationAvailable()))
        runSearch()
    }

    fun onClearClicked() {
        viewState.clearSearchField()
    }

    /** A tap outside the results closes the search. */
    fun onOverlayClicked() {
        viewState.hideKeyboard()
    }

    fun onRetryClicked() {
        if (query.isBlank()) return
        viewState.showSearchItem(SearchPlacesState.Progress(true, !isLocationAvailable()))
        runSearch()
    }

    fun openPlace(place: FoundOrganization) {
        viewState.setSearchText(place.id)
    }

    /** The guest may have allowed the location in the system settings. */
    fun onReturnedFromSettings() {
        if (isLocationAvailable()) {
            onLocationPermissionGranted()
        } else {
            viewState.requestLocationPermission()
        }
    }

    /**
     * Hides the location panel and repeats the current search near the first fix.
     */
    fun onLocationPermissionGranted() {
        viewState.setSearchEnabled(false)
        locationUseCase.setLocationRequired(false)
        safeSubscribe {
            locationUseCase.observeLocation()
                .skip(1)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fix ->
                    location = fix
                    if (query.isNotBlank()) runSearch()
                }, { Timber.tag(TAG).e(it) })
        }
    }

    /** The list reached its top: the previous page is loaded. */
    fun loadPrev() {
        // SearchPresenter2 pages back in stopSearch (Paginator.prev).
        search.stopSearch()
    }

    /** The list reached its end: the next page is loaded. */
    fun loadNext() {
        // SearchPresenter2 pages forward in clearSearch (Paginator.next).
        search.clearSearch()
    }

    private fun runSearch() {
        val fix = location
        if (fix != null) search.searchNearby(query, fix) else search.search(query)
    }

    private fun isLocationAvailable(): Boolean =
        permissionsManager.isLocationPermissionGranted() && permissionsManager.isLocationEnabled()

    private fun showPageState(state: PageState<DisplayableItem, CharSequence>) {
        // States of an earlier query are dropped: the paginator publishes them until the reload
        // of the new one ends.
        if (state.reloadData?.toString() != query.toString()) return
        viewState.setProgressVisible(false)
        val headerExpanded = !isLocationAvailable()
        viewState.showSearchItem(
            when {
                state.isError -> SearchPlacesState.Error(headerExpanded)
                else -> SearchPlacesState.Results(state.items, headerExpanded)
            }
        )
    }

    private companion object {
        const val TAG = "SearchPlacesPresenter"
    }
}
