/*
 * Drives a screen that lists organizations page by page and can also show them on a map. On first
 * view attach it logs a screen-open event, then subscribes to the paginated network stream and to
 * location updates, and pushes each result to the view state. Paging and refresh actions go
 * straight to the pagination use case. Opening the map loads places for the current location and
 * shows upload progress while they load. On destroy it clears pagination, drops the network
 * component for this guid and stops location updates.
 */
package app.briberia

import network.NetworkPaginationUseCase
import network.NetworkPlacesUseCase
import android.location.Location
import bd.BribeRiaView
import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import app.places.load.LocationUseCase
import javax.inject.Inject
import base.BasePresenter
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.paginator.PageState
import app.component.AppComponentHolder
import timber.log.Timber

@InjectViewState
class BribeRiaPresenter(
    private val guid: String,
    private val organizationName: String
) : BasePresenter<BribeRiaView>() {

    companion object {
        private const val TAG = "BribeRiaPresenter"
    }

    @Inject
    lateinit var networkPaginationUseCase: NetworkPaginationUseCase

    @Inject
    lateinit var bribeRiaUseCase: NetworkPlacesUseCase

    @Inject
    lateinit var locationUseCase: LocationUseCase

    @Inject
    internal lateinit var analytics: Analytics

    /**
     * Injection runs in init, so every lateinit field is set before any method reads it. The
     * component is looked up by guid, and onDestroy drops that same component.
     */
    init {
        AppComponentHolder
            .instance
            .getNetwork(guid)
            .inject(this)
    }

    fun onPlaceClick(organizationInfo: OrganizationInfo) {
        trackPlaceClick(organizationInfo)
        viewState.openOrganization(organizationInfo.id)
    }

    fun loadNextPage() {
        networkPaginationUseCase.loadNext()
    }

    fun loadPrevPage() {
        networkPaginationUseCase.loadPrev()
    }

    /**
     * The loading indicator is shown before reload, so it stays up until the next page state
     * arrives.
     */
    fun onRefresh() {
        viewState.showLoading()
        networkPaginationUseCase.reload()
    }

    /**
     * Updates are started before the stream is observed. Errors are only logged at debug level, so
     * the view keeps its last known location.
     */
    private fun subscribeLocation() {
        locationUseCase.startLocationUpdates()
        safeSubscribe {
            locationUseCase.observeLocation()
                .subscribe(
                    { viewState.updateLocation(it) },
                    { it ->
                        Timber.tag(TAG)
                            .d(it)
                    })
        }
    }

    /**
     * An empty page state shows the stub instead of content, and a stream error also shows the
     * stub. A reset state clears the view first so that new rows are not added after the old ones.
     */
    private fun subscribeOrganizations() {
        safeSubscribe {
            networkPaginationUseCase
                .networkObservable()
                .ioToMainObservable()
                .subscribe(
                    { pageState ->
                        if (pageState.isEmpty) {
                            viewState.showStub()
                        } else {
                            if (pageState.isReset) viewState.clearState()
                            viewState.showContent(pageState.toAdapterItems())
                        }
                    },
                    { viewState.showStub() })
        }
    }

    fun subscribeMapPlaces() {
        safeSubscribe {
            // The location is read once, when the map is requested, and later changes do not
            // reload the places.
            bribeRiaUseCase.loadPlaces(locationUseCase.currentLocation())
                .map { it.toMapInfos() }
                .ioToMainSingle()
                .doOnSubscribe { viewState.startUploading() }
                .doFinally { viewState.stopUploading() } // obfuscated m(): taken as doFinally, the loading ends either way
                .subscribe(
                    { viewState.openMap(it) },
                    { Timber.tag(TAG).e(it) }
                )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        networkPaginationUseCase.clear()
        AppComponentHolder.instance.dropNetwork(guid)
        locationUseCase.onDestroy()
    }

    /**
     * The screen-open event uses the guid as the organization id.
     */
    override fun onFirstViewAttach() {
        trackScreenOpen(guid, organizationName)
        subscribeOrganizations()
        subscribeLocation()
    }

    private fun trackPlaceClick(place: OrganizationInfo) {
        analytics.track(
            Events.bribeRiaOnPlaceClick(
                organizationId = place.id,
                organizationName = place.name
            )
        )
    }

    private fun trackScreenOpen(organizationId: String, organizationName: String) {
        analytics.track(
            Events.bribeRiaScreenOpen(
                organizationId = organizationId,
                organizationName = organizationName
            )
        )
    }

    // Surrounds the page items with error or loader rows for the previous and next pages.
    private fun PageState<OrganizationInfo, Location>.toAdapterItems(): List<AdapterItem<OrganizationInfo>> {
        // On each side an error row takes precedence over a loader row. A middle page without
        // errors gives LOADER_PREV, then the items, then LOADER_NEXT. The first page without
        // errors gets no leading row.
        val prevItems: List<AdapterItem<OrganizationInfo>> = when {
            isPrevError -> listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_PREV))
            !isFirstPage -> listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_PREV))
            else -> emptyList()
        }
        val contentItems = items
            .map { AdapterItem<OrganizationInfo>().apply { item = it } }
        val nextItems: List<AdapterItem<OrganizationInfo>> = when {
            isNextError -> listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_NEXT))
            !isLastPage -> listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_NEXT))
            else -> emptyList()
        }
        return prevItems + contentItems + nextItems
    }

    /**
     * Places without coordinates are dropped, and distinctBy keeps the first entry per id, so ids
     * a, b, a become a, b.
     */
    private fun List<OrganizationInfo>.toMapInfos(): List<OrganizationMapInfo> =
        filter { it.coordinates != null }.distinctBy { it.id }.map { it.toMapPlaceInfo() }
}
