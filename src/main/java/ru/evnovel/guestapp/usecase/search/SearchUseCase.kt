package ru.evnovel.guestapp.usecase.search

import analytics.Analytics
import app.auth.AuthHolder
import com.google.android.gms.maps.model.VisibleRegion
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.toCoordinates
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.business_logic.main_search.PlaceTagDataRepository
import ru.evnovel.guestapp.business_logic.main_search.SearchDataRepository
import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.model.common.EmptyItem
import ru.evnovel.guestapp.model.common.StubItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.search.SearchListState
import ru.evnovel.guestapp.model.search.SearchRequestData
import ru.evnovel.guestapp.model.search.SearchStrategy
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.PlaceTagRepository
import ru.evnovel.guestapp.repository.SearchRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.utils.getErrorMessage
import timber.log.Timber
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The places search of the search tab: holds the query, the selected tags, the search strategy
 * and the visible map region, runs the search whenever one of them changes and tells the screen
 * what to show ([SearchAction]); loads the tag groups of the filters.
 */
class SearchUseCase @Inject constructor(
    api: ApiHolder<Api>,
    authHolder: AuthHolder,
    persistentStorage: PersistentStorage,
    private val locationRepository: LocationRepository,
    private val favoritePlacesRepository: FavoritePlacesRepository,
    private val analytics: Analytics,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) {

    private val searchRepository: SearchRepository = SearchDataRepository(api, authHolder)

    private val placeTagRepository: PlaceTagRepository = PlaceTagDataRepository(
        api,
        persistentStorage.placeTagStorage(),
        persistentStorage.storage()
    )

    private val queryRelay = BehaviorRelay.createDefault("")

    private val selectedTagsRelay = BehaviorRelay.createDefault<Set<Int>>(emptySet())

    /** Asks for a new search with the current parameters (camera or location changed). */
    private val searchRequests = PublishRelay.create<Unit>()

    @Volatile
    private var searchStrategy = SearchStrategy.location

    @Volatile
    private var region: VisibleRegion? = null

    @Volatile
    private var listState = SearchListState.COLLAPSED

    /** Set by [zoomNextPlace]: the next found places are zoomed to, then it is cleared. */
    @Volatile
    private var zoomNext = false

    /**
     * The guest's last known position; null while it is unknown (the search then runs around the
     * city's default point).
     */
    @Volatile
    var userLocation: Coordinates? = null
        private set

    /** The text query; emits the current one on subscription and each update, even a repeated one. */
    val query: Observable<String>
        get() = queryRelay

    /** The ids of the selected tags; emits the current set on subscription. */
    val selectedTags: Observable<Set<Int>>
        get() = selectedTagsRelay

    fun isTagsEmpty(): Boolean = selectedTagsRelay.value?.isEmpty() ?: true

    fun isFavorite(placeId: Long): Boolean = favoritePlacesRepository.isFavorite(placeId)

    fun updateQuery(query: String) {
        queryRelay.accept(query)
    }

    /**
     * Replaces the selected tags. A new search ([isNewSearch]) also starts around the guest again
     * rather than in the visible region.
     */
    fun updateSelectedTagsIds(tagIds: Set<Int>, isNewSearch: Boolean = false) {
        if (isNewSearch) searchStrategy = SearchStrategy.location
        selectedTagsRelay.accept(tagIds)
    }

    fun updateSearchStrategy(strategy: SearchStrategy) {
        searchStrategy = strategy
    }

    /** The places of the next search result are shown with a camera zoom to them. */
    fun zoomNextPlace() {
        zoomNext = true
    }

    /**
     * The guest moved the map: the search now looks in the visible [visibleRegion] (around the
     * guest where it holds nothing). While the list covers the map only the region is kept.
     */
    fun updateCameraPosition(visibleRegion: VisibleRegion) {
        region = visibleRegion
        if (listState == SearchListState.COLLAPSED) {
            searchStrategy = SearchStrategy.regionOrLocation
            searchRequests.accept(Unit)
        }
    }

    fun updateListState(state: SearchListState) {
        listState = state
    }

    /** Reads the guest's position again and repeats the search with it. */
    fun updateLocation() {
        locationRepository.getLastLocation()
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(Optional.empty())
            .subscribe({ location ->
                userLocation = location.toNullable()?.toCoordinates()
                searchRequests.accept(Unit)
            }, { Timber.tag(TAG).e(it) })
    }

    /**
     * The search results: a search runs on each change of the query, the tags, the region or the
     * location (after a short pause, the newer search replacing a running one), each one shown
     * first with the toolbar loader.
     */
    fun searchActionObservable(): Observable<SearchAction> =
        Observable.merge(queryRelay.map { Unit }, selectedTagsRelay.map { Unit }, searchRequests)
            .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
            .switchMap {
                search()
                    .toObservable()
                    .flatMap { Observable.fromIterable(it) }
                    .startWith(SearchAction.ShowToolbarLoader)
            }

    /**
     * Coordinates to show with [place]: the guest's position (when known and near the place) and
     * the place itself.
     */
    fun getTargetCoordinates(place: ShortPlace): List<Coordinates> {
        val location = userLocation
        return listOfNotNull(
            location?.takeIf { place.getDistanceTo(it.toLocation()) < MAX_DISTANCE_TO_ZOOM_WITH_LOCATION },
            place.coordinates
        )
    }

    /** The tag groups of the filters, with their tags in the server's order. */
    fun getTags(): Single<GetTagsAction> = loadTags { it }

    /** The tag groups of the filters, the tags of [selectedTagIds] first in each group. */
    fun getTags(selectedTagIds: Set<Int>): Single<GetTagsAction> =
        loadTags { tags -> sortData(tags, selectedTagIds) }

    /** The selected tags first; otherwise the order of [tags] is kept. */
    fun sortData(tags: List<PlaceTag>, selectedTagIds: Set<Int>): List<PlaceTag> =
        tags.sortedByDescending { selectedTagIds.contains(it.id) }

    fun logSearchSearchResultsShown(resultsInRegion: Int, resultsCount: Int, shortestDistance: Int?) {
        analytics.track(Events.searchResultsShown(resultsInRegion, resultsCount, shortestDistance))
    }

    fun logSearchListScroll(direction: Events.SearchResultsScrollDirection, placeId: Long, position: Int) {
        analytics.track(Events.searchResultsScroll(direction, placeId, position))
    }

    fun logSearchListHide(placeId: Long, position: Int) {
        analytics.track(Events.searchResultsHide(placeId, position))
    }

    private fun loadTags(sortTags: (List<PlaceTag>) -> List<PlaceTag>): Single<GetTagsAction> =
        placeTagRepository.getPlaceTagGroups()
            .map<GetTagsAction> { groups ->
                if (groups.isEmpty()) {
                    GetTagsAction.Empty
                } else {
                    GetTagsAction.ShowTags(groups.map { it.copy(tags = it.tags?.let(sortTags)) })
                }
            }
            .onErrorReturn { GetTagsAction.ShowError(it.getErrorMessage(resourceManager, crashReporter, TAG)) }

    private fun search(): Single<List<SearchAction>> {
        val strategy = searchStrategy
        val visibleRegion = region?.takeIf { strategy == SearchStrategy.regionOrLocation }
        val coordinates = userLocation ?: locationRepository.getDefaultCoordinates()
        val request = SearchRequestData(
            query = queryRelay.value ?: "",
            coordinates = coordinates,
            limit = SEARCH_LIMIT,
            selectedTags = selectedTagsRelay.value ?: emptySet(),
            searchStrategy = strategy,
            neLat = visibleRegion?.latLngBounds?.northeast?.latitude,
            neLon = visibleRegion?.latLngBounds?.northeast?.longitude,
            swLat = visibleRegion?.latLngBounds?.southwest?.latitude,
            swLon = visibleRegion?.latLngBounds?.southwest?.longitude
        )
        return searchRepository.search(request)
            .subscribeOn(Schedulers.io())
            .map { (places, usedStrategy) -> toActions(places, strategy, usedStrategy) }
            .onErrorReturn { error ->
                Timber.tag(TAG).d(error)
                val errorText = error.getErrorMessage(resourceManager, crashReporter, TAG)
                listOf(SearchAction.ShowError(listOf<DisplayableItem>(StubItem(errorText)), errorText))
            }
    }

    /**
     * Nothing found empties the map and shows the empty item. Found places are zoomed to when
     * asked for, or when the server searched around the point instead of the requested region
     * (they may lie outside the visible map).
     */
    private fun toActions(
        places: List<ShortPlace>,
        requestedStrategy: SearchStrategy,
        usedStrategy: SearchStrategy
    ): List<SearchAction> {
        if (places.isEmpty()) {
            return listOf(
                SearchAction.ClearMapPins,
                SearchAction.ShowList(listOf(EmptyItem(resourceManager.getString(R.string.search_nothing_found))))
            )
        }
        val willZoom = zoomNext || requestedStrategy != usedStrategy
        zoomNext = false
        return if (willZoom) {
            listOf(
                SearchAction.ShowList(places, willZoom = true),
                SearchAction.ZoomToCoordinates(places.map { it.coordinates })
            )
        } else {
            listOf(SearchAction.ShowList(places))
        }
    }

    private companion object {
        const val TAG = "SearchUseCase"
        const val SEARCH_LIMIT = 24
        const val SEARCH_DELAY_MS = 300L

        /** Metres; compared with [getDistanceTo]. */
        const val MAX_DISTANCE_TO_ZOOM_WITH_LOCATION = 2000
    }
}
