/*
 * Runs paged organization search through a Paginator and publishes its page states as states. Each
 * page is fetched from searchRepo with the query, the last stored location, a limit and an offset,
 * and distances are dropped unless that location is real. searchNearby stores the location before
 * reloading. Nothing resets it, so a later search() reuses it.
 */
package app.search

import android.location.Location
import app.location.isEvnovelLocation
import app.location.latitudeOrNull
import app.location.longitudeOrNull
import app.paginator.PageState
import app.paginator.Paginator
import app.repository2.SearchRepository2
import com.redmadrobot.plazius.model.app.search.FoundOrganization
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import io.reactivex.Observable
import io.reactivex.Single

class SearchPresenter2(searchRepo: SearchRepository2) {

    private val searchRepo: SearchRepository2
    private var lastLocation: Location? = null

    private val results = Paginator.create<DisplayableItem, CharSequence> {
        // A null query yields an empty page without calling the repository; note that the
        // repository takes lim before off.
        setApiFetcher { query, off, lim, _ ->
            when {
                query != null -> searchRepo
                        .searchItems(
                                query,
                                latitudeOrNull(lastLocation),
                                longitudeOrNull(lastLocation),
                                lim,
                                off
                        )
                        .map { items ->
                            // Distances are only kept for a real (non-default) location
                            if ((lastLocation != null) && !lastLocation!!.isEvnovelLocation()) {
                                items
                            } else {
                                // The page list is changed in place: with no location, or with one
                                // for which isEvnovelLocation is true, every FoundOrganization in
                                // it ends with distance null.
                                items.forEach {
                                    if (it is FoundOrganization) {
                                        it.distance = null
                                    }
                                }
                                items
                            }
                        }
                else -> Single.just(emptyList())
            }
        }
        setReloadCondition { old, next -> isDifferent(old, next) }
    }

    private fun isDifferent(old: CharSequence, new: CharSequence?): Boolean {
        // Uses equals, so a null next query counts as different, and CharSequence objects of
        // different classes with the same text can compare unequal.
        return !old.equals(new)
    }

    init {
        this.searchRepo = searchRepo
    }

    open fun clearSearch() = results.next()

    open fun stopSearch() = results.prev()

    /**
     * Поиск с параметрами геолокации
     *
     * @param query Поисковая строка
     */
    open fun searchNearby(query: CharSequence, location: Location) {
        lastLocation = location
        results.reload(query)
    }

    /**
     * Поиск без параметров геолокации
     *
     * @param query Поисковая строка
     */
    open fun search(query: CharSequence) = results.reload(query)

    val states: Observable<PageState<DisplayableItem, CharSequence>>
        get() = results.states

}
