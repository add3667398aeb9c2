/*
 * Drives an as-you-type search screen. Typed queries go into a relay. A single pipeline debounces
 * them, normalizes and filters them, then searches with the selected tag ids. It diffs the new
 * results against the previous ones and pushes the diff to the view. Click handlers look up the
 * full result in the last stored results, save it to history and navigate. Clearing filters
 * empties the shared tag set and forces the current query to be searched again.
 */
package ru.evnovel.guestapp.presentation.presenter.active_search

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.toCoordinates
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterDataFactory.createDiff
import app.component.AppComponentHolder
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.schedulers.Schedulers
import resources.ResourceManager
import ru.evnovel.guestapp.model.active_search.ActiveSearchResult
import ru.evnovel.guestapp.model.active_search.ShortPlaceItem
import ru.evnovel.guestapp.model.active_search.SuggestItem
import ru.evnovel.guestapp.model.active_search.TagItem
import ru.evnovel.guestapp.model.active_search.TitleItem
import ru.evnovel.guestapp.model.common.EmptyItem
import ru.evnovel.guestapp.model.common.StubItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.presentation.view.active_search.ActiveSearchView
import ru.evnovel.guestapp.ui.adapters.diff.ActiveSearchDiffUtilsCallback
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.usecase.active_search.ActiveSearchUseCase
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.rx.subscribeMaybe
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@InjectViewState
class ActiveSearchPresenter(private val selectedTagsId: MutableSet<Int>) : BasePresenter<ActiveSearchView>() {

    @Inject
    lateinit var activeSearchUseCase: ActiveSearchUseCase

    @Inject
    lateinit var resourceManager: ResourceManager

    /**
     * Keeps the latest query, so the clear-filter and stub handlers can read it back and search
     * again.
     */
    private val querySource = BehaviorRelay.create<String>()
    /**
     * Once set it stays true, and every navigation from this screen passes it along with the
     * search parameters.
     */
    private var isTagsCleared = false
    /**
     * Written on the main thread by searchAgain and read on the io thread inside the pipeline's
     * distinct check.
     */
    @Volatile
    private var forceSearch = false
    /**
     * The raw results behind the list currently shown. The click handlers need them because
     * adapter items carry only ids or text.
     */
    private var searchResultState = emptyList<ActiveSearchResult>()

    init {
        // Injection runs before the pipeline subscribes, so the lateinit use case is set when the
        // first query reaches switchMap.
        AppComponentHolder.instance.getActiveSearch().inject(this)

        safeSubscribe {
            // A query is searched only after 300 ms without new input. A length of 1 or less
            // becomes "": "a" searches "", while "ab" is searched as is. A repeat of the previous
            // query is dropped unless forceSearch is set. switchMap drops the running search when
            // a newer query arrives.
            querySource
                    .debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    // Queries that are too short are searched as an empty query
                    .map { query ->
                        if (query.length > SEARCH_REQUEST_BARRIER) query
                        else ""
                    }
                    .distinctUntilChanged { previous, current -> previous == current && !forceSearch }
                    .doOnNext { forceSearch = false }
                    .switchMap { query ->
                        activeSearchUseCase.search(query, selectedTagsId)
                    }
                    .map { newSearchList ->
                        val oldList = toAdapterList(searchResultState)
                        // The old list is built before searchResultState is overwritten, so the
                        // diff compares the previous results with the new ones.
                        val newList = toAdapterList(newSearchList)
                        searchResultState = newSearchList
                        // The diff is computed on the io thread, and only the result goes to the
                        // main thread.
                        createDiff(oldList, newList) { oldItems, newItems ->
                            ActiveSearchDiffUtilsCallback(oldItems, newItems)
                        }
                    }.ioToMainObservable().subscribeObservable { newSearchList ->
                viewState.showContent(newSearchList)
                // Coordinates are pushed after each result, but only when the use case has a last
                // location.
                activeSearchUseCase.lastLocation?.let { viewState.onCoordinatesUpdated(it.toCoordinates()) }
            }
        }
    }

    fun onBackPressed() = viewState.closeScreen()

    fun onQueryEntered(query: String) = querySource.accept(query)

    fun onSearchButtonClicked(query: String) {
        safeSubscribe {
            activeSearchUseCase.saveSuggestToHistory(query).ioToMainSingle().subscribeSingle { suggest ->
                viewState.switchToSearchTab(SearchParamsData.Query(suggest, isTagsCleared))
            }
        }
    }

    /**
     * Matches by tag id against the stored results, and does nothing if the item is no longer
     * among them.
     */
    fun onTagItemClicked(item: TagItem) {
        searchResultState.asSequence().filterIsInstance(ActiveSearchResult.Tag::class.java)
                .firstOrNull { it.placeTag.id == item.id }
                ?.let { saveTagAndSwitchToSearchTab(it.placeTag) }
    }

    fun onSuggestItemClicked(item: SuggestItem) {
        searchResultState.asSequence().filterIsInstance(ActiveSearchResult.Suggest::class.java)
                .firstOrNull { it.text == item.text }
                ?.let { saveSuggestAndSwitchToSearchTab(it.text) }
    }

    /**
     * Matches on the afisha id, which the adapter item carries from ShortPlace.idAfisha.
     */
    fun onPlaceItemClicked(item: ShortPlaceItem) {
        searchResultState.asSequence().filterIsInstance(ActiveSearchResult.Place::class.java)
                .firstOrNull { it.place.idAfisha == item.afishaId }
                ?.let { savePlaceAndSwitchToPlaceScreen(it.place) }
    }

    /**
     * Clearing the shared set means the repeated search below runs with no tag ids.
     */
    fun onClearFilterClicked() {
        selectedTagsId.clear()
        viewState.clearSearchFilters()
        isTagsCleared = true
        // Re-emits the current query so the search runs again without the tag filters
        safeSubscribe { querySource.firstElement().subscribeMaybe(::searchAgain) }
    }

    fun onClearSearchFieldClicked() = viewState.clearSearchField()

    fun onStubClicked() = searchAgain(querySource.value!!)

    /**
     * The flag must be set before accept, so the distinct check lets an unchanged query through.
     * The pipeline resets it after passing.
     */
    private fun searchAgain(query: String) {
        forceSearch = true
        querySource.accept(query)
    }

    private fun saveTagAndSwitchToSearchTab(tag: PlaceTag) {
        safeSubscribe {
            activeSearchUseCase.saveTagToHistory(tag).ioToMainSingle().subscribeSingle { savedTag ->
                viewState.switchToSearchTab(SearchParamsData.TagId(setOf(savedTag.id), isTagsCleared))
            }
        }
    }

    private fun saveSuggestAndSwitchToSearchTab(suggest: String) {
        safeSubscribe {
            activeSearchUseCase.saveSuggestToHistory(suggest).ioToMainSingle().subscribeSingle { savedSuggest ->
                viewState.switchToSearchTab(SearchParamsData.Query(savedSuggest, isTagsCleared))
            }
        }
    }

    private fun savePlaceAndSwitchToPlaceScreen(place: ShortPlace) {
        safeSubscribe {
            activeSearchUseCase.savePlaceToHistory(place).ioToMainSingle().subscribeSingle { savedPlace ->
                viewState.switchToPlaceScreen(savedPlace.idAfisha)
            }
        }
    }

    /**
     * One display item per result, in the same order, so positions in the list match positions in
     * searchResultState.
     */
    private fun toAdapterList(items: List<ActiveSearchResult>): List<DisplayableItem> = items.map {
        when (it) {
            is ActiveSearchResult.Empty -> EmptyItem()
            is ActiveSearchResult.Place -> with(it.place) { ShortPlaceItem(idAfisha, name, coordinates.toLocation(), address, rating, priceRating) }
            is ActiveSearchResult.Title -> TitleItem(it.title)
            is ActiveSearchResult.Stub -> StubItem(it.text)
            is ActiveSearchResult.Tag -> TagItem(it.placeTag.id, it.placeTag.name)
            is ActiveSearchResult.Suggest -> SuggestItem(it.text)
        }
    }

    override fun onDestroy() {
        // Releases the search component before the base presenter tears down.
        AppComponentHolder.instance.releaseActiveSearch()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ActiveSearchPresenter"

        private const val DEBOUNCE_TIME = 300L
        private const val SEARCH_REQUEST_BARRIER = 1
    }
}
