package ru.evnovel.guestapp.presentation.presenter.search

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import app.component.AppComponentHolder
import app.rx.computationToMainSingle
import app.rx.ioToMainSingle
import app.rx.subscribeMaybe
import app.rx.subscribeMaybeReport
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import extensions.toUnit
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.EmptyItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.place.toLatLon
import ru.evnovel.guestapp.model.search.SearchListState
import ru.evnovel.guestapp.model.search.SearchStrategy
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.presentation.presenter.map.BaseMapPresenter
import ru.evnovel.guestapp.presentation.view.main_search.SearchView
import ru.evnovel.guestapp.ui.adapters.short_place_list.ShortPlaceDiffUtilsCallback
import ru.evnovel.guestapp.ui.model.PriceLevel
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.usecase.search.GetTagsAction
import ru.evnovel.guestapp.usecase.search.SearchAction
import ru.evnovel.guestapp.usecase.search.SearchUseCase
import ru.evnovel.guestapp.utils.recycler.calculateDiff
import timber.log.Timber

class SearchPresenter : BaseMapPresenter<SearchView>() {

    companion object {
        private const val TAG = "SearchPresenter"
    }

    @Inject
    lateinit var searchUseCase: SearchUseCase

    private var searchCameraZoomStarted = false
    /**
     * One-shot flag. It is set just before a programmatic camera move, so the next onCameraChanged
     * skips the search update and clears the flag.
     */
    private var ignoreCameraChange = false
    /**
     * Region from the last skipped camera change. onFilterClicked replays it so the new tag search
     * uses the current viewport. It is reset to null by the next camera change that is not
     * skipped.
     */
    private var lastIgnoredCameraChange: VisibleRegion? = null
    private var listState: List<DisplayableItem> = listOf()
    override val sortedPlaces: MutableList<ShortPlace> = mutableListOf()

    init {
        AppComponentHolder.instance.getSearch().inject(this)
        // Starts with an empty tree, so map lookups work before the first results arrive.
        addPlacesToQuadTree(listOf())
        subscribeToSearchTitle()
    }

    private fun addSelectedPlaceIfNeed(list: List<DisplayableItem>): List<DisplayableItem> {
        val place = selectedPlace
        // The selected place is prepended only when it is missing from the results and no tags are
        // selected. Otherwise the list is returned unchanged.
        val selectedPlaceList = listOfNotNull(if (place != null && !list.contains(place) && searchUseCase.isTagsEmpty()) selectedPlace else null)
        return selectedPlaceList + list
    }

    private fun getCostRates(list: List<PlaceTagGroup>): List<PriceLevel> {
        // Levels follow the order of the PRICE group's tags, starting at 1. For example, the third
        // tag gets the currency symbol three times. The result is empty when there is no PRICE
        // group.
        return mutableListOf<PriceLevel>().also { result ->
            list.firstOrNull { it.type == PlaceTag.Type.PRICE }?.tags?.forEachIndexed { index, tag ->
                result += PriceLevel(tag.id, getPriceLevelTitle(index + 1))
            }
        }
    }

    // The currency symbol repeated once per price level
    private fun getPriceLevelTitle(rate: Int) =
        resourceManager.getString(R.string.currency_symbol).repeat(rate)

    private fun ignoreNextCameraChange() {
        ignoreCameraChange = true
    }

    private fun loadTags() {
        safeSubscribe {
            searchUseCase.getTags().ioToMainSingle().subscribe({
                processTagsAction(it)
            }, Timber.tag(TAG)::e)
        }
    }

    private fun processSearchAction(action: SearchAction) = when (action) {
        is SearchAction.ShowList -> {
            val list = addSelectedPlaceIfNeed(action.data)
            val places = list.filterIsInstance<ShortPlace>()

            addPlacesToQuadTree(places)
            sortedPlaces.clear()
            // Highest rating first. Places with equal ratings keep their list order.
            sortedPlaces.addAll(places.sortedByDescending { it.rating })

            updateAdapterList(list, action.willZoom)
        }
        is SearchAction.ZoomToCoordinates -> {
            // Marks that the next camera change comes from this zoom, which triggers results
            // analytics.
            searchCameraZoomStarted = true
            ignoreNextCameraChange()
            moveCameraToPoints(action.coordinates)
        }
        is SearchAction.ClearMapPins -> {
            addPlacesToQuadTree(listOf())
            sortedPlaces.clear()
            clearSelectedPlace()
        }
        is SearchAction.ShowError -> {
            updateAdapterList(action.data)
            viewState.showError(action.errorText)
        }
        is SearchAction.ShowToolbarLoader -> {
            viewState.showToolbarLoader()
        }
    }

    private fun processTagsAction(action: GetTagsAction) = when (action) {
        is GetTagsAction.ShowTags -> viewState.initFiltersView(getCostRates(action.tagGroups))
        is GetTagsAction.Empty -> Unit
        is GetTagsAction.ShowError -> Unit
    }.toUnit

    private fun sendSearchResultAnalytics(region: VisibleRegion) {
        // Counts only places inside the visible bounds. The total passed below is listState.size,
        // which includes non-place items.
        val resultCount = listState
                .filterIsInstance<ShortPlace>()
                .count { place -> region.latLngBounds.contains(place.toLatLon()) }
        // Null when the user location is unknown or the list holds no places. toInt truncates the
        // distance.
        val shortestDistance = searchUseCase.userLocation?.let { location ->
            listState
                    .filterIsInstance<ShortPlace>()
                    .map { it.getDistanceTo(location.toLocation()) }
                    .minOrNull()?.toInt()
        }
        searchUseCase.logSearchSearchResultsShown(
                resultCount,
                listState.size,
                shortestDistance
        )
    }

    private fun subscribeToPlaces() {
        safeSubscribe {
            searchUseCase.searchActionObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribeObservable { processSearchAction(it) }
        }
    }

    private fun subscribeToSearchTitle() {
        safeSubscribe {
            searchUseCase.selectedTags.subscribeObservable {
                // Tag ids of preorder, reservation and check-in
                val isPreorderTagSelected = it.contains(100)
                val isReservationTagSelected = it.contains(3)
                val isCheckinTagSelected = it.contains(-1)
                // A title is shown only when exactly one of the three tags is selected. Otherwise
                // it is empty.
                viewState.setTitle(
                        when {
                            isPreorderTagSelected && !isReservationTagSelected && !isCheckinTagSelected ->
                                resourceManager.getString(R.string.search_preorder_title)
                            isCheckinTagSelected && !isPreorderTagSelected && !isReservationTagSelected ->
                                resourceManager.getString(R.string.search_check_in_title)
                            isReservationTagSelected && !isPreorderTagSelected && !isCheckinTagSelected ->
                                resourceManager.getString(R.string.search_reservation_title)
                            else -> ""
                        }
                )
                viewState.updateFiltersView(it)
            }
        }
    }

    private fun updateAdapterList(newList: List<DisplayableItem>, willZoom: Boolean = false) {
        safeSubscribe {
            // The diff is computed on the computation scheduler against the previous listState.
            // listState is replaced on the main thread before showContent runs.
            val diffCalculation = Single.fromCallable {
                val diffUtilsCallback = ShortPlaceDiffUtilsCallback(listState, newList)
                diffUtilsCallback.calculateDiff(newList)
            }.computationToMainSingle()
                .doOnSuccess { listState = it.items }

            diffCalculation.subscribeSingle { adapterData ->
                val bottomSheetShowRequired = newList.filterIsInstance<EmptyItem>().firstOrNull() != null
                if (bottomSheetShowRequired) {
                    viewState.showBottomSheet()
                }
                // The second argument is true only when nothing is selected and no zoom follows
                // this list.
                viewState.showContent(adapterData, selectedPlace == null && willZoom == false)
            }
        }
    }

    override fun isFavorite(placeId: Long) = searchUseCase.isFavorite(placeId)

    fun onActiveSearchResult() {
        searchUseCase.updateSearchStrategy(SearchStrategy.regionOrLocation)
        searchUseCase.zoomNextPlace()
    }

    fun onAllFiltersClick() {
        safeSubscribe {
            // firstElement takes the current tags once instead of keeping a subscription open.
            searchUseCase.selectedTags.firstElement().subscribeMaybe {
                viewState.switchToTagsScreen(it)
            }
        }
    }

    override fun onCameraChanged(visibleRegion: VisibleRegion, zoom: Float) {
        super.onCameraChanged(visibleRegion, zoom)

        // This runs before the ignore check, because a search zoom also sets ignoreCameraChange.
        // Results analytics are sent once per search zoom, using the region the camera settled on.
        if (searchCameraZoomStarted) {
            searchCameraZoomStarted = false
            sendSearchResultAnalytics(visibleRegion)
        }

        if (ignoreCameraChange) {
            lastIgnoredCameraChange = visibleRegion
            ignoreCameraChange = false
            return
        } else {
            lastIgnoredCameraChange = null
        }

        // The selected place is dropped only when there is no query, no tags, and the place lies
        // outside the visible bounds.
        Maybe.zip(
                Maybe.just(visibleRegion),
                searchUseCase.query.firstElement(),
                searchUseCase.selectedTags.firstElement(),
                { region, query, tags ->
                    val place = selectedPlace
                    place != null && query.isBlank() && tags.isEmpty() && !region.latLngBounds.contains(place.toLatLon())
                }
        ).subscribeMaybe {
            if (it) {
                clearSelectedPlace()
            }
        }

        // A skipped change returns above and never reaches this update.
        searchUseCase.updateCameraPosition(visibleRegion)
    }

    fun onCarouselPlaceFocused(zoom: Float, place: ShortPlace, shouldZoom: Boolean) {
        val cameraUpdate = searchUseCase.getTargetCoordinates(place).let {
            // With several target coordinates the camera fits them all, with 310 px padding. With
            // one coordinate it zooms to it. With none, or with shouldZoom false, cameraUpdate is
            // null. The ignore flag is set only when a camera update is actually produced.
            if (shouldZoom && it.size > 1) {
                ignoreNextCameraChange()
                val latLngboundsBuilder = LatLngBounds.builder()
                it.forEach {
                    latLngboundsBuilder.include(it.toLatLong())
                }
                val latLngBounds = latLngboundsBuilder.build()
                CameraUpdateFactory.newLatLngBounds(latLngBounds, 310)
            } else if (shouldZoom && it.isNotEmpty()) {
                ignoreNextCameraChange()
                CameraUpdateFactory.newLatLngZoom(it.first().toLatLong(), zoom)
            } else {
                null
            }
        }
        onPlaceFocused(zoom, place, cameraUpdate)
    }

    fun onClearFiltersClicked() {
        searchUseCase.updateSelectedTagsIds(setOf())
    }

    fun onClearSearchClicked() {
        viewState.setQuery(resourceManager.getString(R.string.active_search_title), false)
        searchUseCase.updateSearchStrategy(SearchStrategy.location)
        searchUseCase.updateQuery("")
    }

    fun onFilterClicked(prices: List<PriceLevel>, filterSelected: Boolean, tagId: Int?) = safeSubscribe {
        searchUseCase.selectedTags
            .firstElement()
            .map {
                it.toMutableSet()
                    .apply {
                        // The single tag is toggled first. Price levels are applied afterwards, so
                        // a price tag id follows its PriceLevel.isSelected even if tagId names it.
                        if (tagId != null) if (filterSelected) add(tagId) else remove(tagId)
                    }
                    .apply {
                        prices.forEach {
                            if (it.isSelected) add(it.id) else remove(it.id)
                        }
                    }
            }
            .doOnSuccess { selectedTags ->
                val placeTags = selectedPlace?.tags?.map { it.value.id }?.toSet() ?: emptySet()
                // When there is no selected place, placeTags is empty, so the call runs for any
                // non-empty tag set.
                if (!selectedTags.all { placeTags.contains(it) }) clearSelectedPlace()
            }.subscribeMaybeReport { tags ->
            lastIgnoredCameraChange?.let {
                searchUseCase.updateCameraPosition(it)
            }
            searchUseCase.updateSelectedTagsIds(tags)
        }
    }

    override fun onFirstViewAttach() {
        loadTags()
        subscribeToPlaces()
    }

    fun onListStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            searchUseCase.updateListState(SearchListState.EXPANDED)
        }
        // A half-expanded sheet is reported as collapsed.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            searchUseCase.updateListState(SearchListState.COLLAPSED)
        }
    }

    fun onParamsReceived(params: SearchParamsData) {
        when (params) {
            is SearchParamsData.Default -> {
                clearSelectedPlace()
                if (params.isNewSearch) {
                    searchUseCase.updateSelectedTagsIds(setOf())
                }
            }
            is SearchParamsData.Query -> {
                clearSelectedPlace()
                if (params.isNewSearch) {
                    searchUseCase.updateSelectedTagsIds(setOf())
                }
                searchUseCase.updateQuery(params.query)
                val query = params.query
                viewState.setQuery(
                        if (query.isBlank()) resourceManager.getString(R.string.active_search_title) else query,
                        !params.query.isBlank()
                )
            }
            is SearchParamsData.TagId -> {
                safeSubscribe {
                    searchUseCase.selectedTags.firstElement().subscribeMaybe {
                        // A new search replaces the selected tags with params.id. Otherwise
                        // params.id is added to the current ones.
                        searchUseCase.updateSelectedTagsIds(if (params.isNewSearch) {
                            params.id
                        } else {
                            it + params.id
                        }, params.isNewSearch)
                        if (params.isNewSearch) {
                            searchUseCase.updateQuery("")
                            viewState.setQuery(resourceManager.getString(R.string.active_search_title), false)
                        }
                    }
                }
                updateLocationState()
            }
        }
        clearSelectedPlace()
    }

    override fun onPlaceFocusedOnMap(place: ShortPlace) {
        viewState.scrollListToPlace(place)
    }

    fun onReloadClicked() {
        safeSubscribe {
            // Re-emits the current query unchanged to trigger the search again.
            searchUseCase.query.firstElement().subscribeMaybe { searchUseCase.updateQuery(it) }
        }
    }

    fun onSearchClicked() {
        safeSubscribe {
            searchUseCase.selectedTags.firstElement().subscribeMaybe {
                viewState.switchToActiveSearchScreen(it)
            }
        }
    }

    fun onSearchHide(id: Long, position: Int) {
        searchUseCase.logSearchListHide(id, position)
    }

    fun onSearchResultScrolled(direction: Events.SearchResultsScrollDirection, id: Long, position: Int) {
        searchUseCase.logSearchListScroll(direction, id, position)
    }

    fun onTagsSelected(selectedTagsId: Set<Int>) {
        searchUseCase.updateSelectedTagsIds(selectedTagsId)
        viewState.updateFiltersView(selectedTagsId)
    }

    override fun onUserStartCameraMove() {
        viewState.hideBottomSheet()
    }

    override fun updateLocationState(locationEnabled: Boolean) {
        super.updateLocationState(locationEnabled)
        searchUseCase.updateLocation()
    }
}
