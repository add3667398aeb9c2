/*
 * Turns a search query into a stream that emits one list of search results, and records picked
 * places, suggestions and tags in history. A blank query yields the search history, or popular
 * organizations near the default coordinates when the history gives no value. A non-blank query
 * reads the last known location and sends it to the repository search with the city id and
 * selected tags. Any error becomes a single stub item, except an interruption, which ends the
 * stream with no emission.
 */
package ru.evnovel.guestapp.usecase.active_search

import android.location.Location
import ru.evnovel.client.R.string as AppStrings
import com.redmadrobot.plazius.model.analytics.CrashReporter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.model.active_search.ActiveSearchResult
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.repository.ActiveSearchRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.utils.getErrorMessage
import resources.ResourceManager
import logging.Logger
import app.rx.toObservable

class ActiveSearchUseCase(
    private val repository: ActiveSearchRepository,
    private val locationRepository: LocationRepository,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) {
    companion object {
        private const val TAG = "ActiveSearchUseCase"
    }

    /**
     * Set as a side effect of each non-blank search, and null when no location was available.
     */
    var lastLocation: Location? = null

    /**
     * History saves never fail: on error the Single emits the item that was passed in.
     */
    fun savePlaceToHistory(item: ShortPlace): Single<ShortPlace> {
        return repository.savePlaceToHistory(item).onErrorReturn { item }
    }

    fun saveSuggestToHistory(item: String): Single<String> {
        return repository.saveSuggestToHistory(item).onErrorReturn { item }
    }

    fun saveTagToHistory(item: PlaceTag): Single<PlaceTag> {
        return repository.saveTagToHistory(item).onErrorReturn { item }
    }

    fun search(query: String, selectedTagsId: Set<Int>): Observable<List<ActiveSearchResult>> {
        val single: Single<List<ActiveSearchResult>> =
            if (query.isBlank()) getBlankData()
            else getSearchData(query, selectedTagsId)

        // The Single is turned into an Observable so that processError can return an empty stream
        // instead of an item.
        return single.toObservable()
            .onErrorResumeNext(::processError)
    }

    private fun getBlankData(): Single<List<ActiveSearchResult>> {

        val history = repository
            .getSearchHistory()
            .map { listOf(ActiveSearchResult.Title(resourceManager.getString(AppStrings.searchHistoryTitle))) + it }

        val popular = repository
            .getPopularOrganizations(locationRepository.getDefaultCoordinates())
            .toMaybe()
            .map { listOf(ActiveSearchResult.Title(resourceManager.getString(AppStrings.popularOrganizationsTitle))) + it }

        // History is subscribed first, and popular organizations are requested only if history
        // completes without a value; if both are empty, an error reaches processError.
        return Maybe.concat(history, popular).firstOrError()
    }

    private fun getSearchData(query: String, selectedTagsId: Set<Int>): Single<List<ActiveSearchResult>> {
        // An empty search result becomes a single Empty item, so the list shown is never blank.
        return locationRepository
            .getLastLocation()
            .flatMap {
                // The location is stored before searching, so lastLocation matches the coordinates
                // that are sent.
                lastLocation = it.toNullable()

                repository.search(
                    query,
                    lastLocation?.latitude,
                    lastLocation?.longitude,
                    locationRepository.getCityId(),
                    selectedTagsId
                )
            }
            .map { if (it.isEmpty()) listOf(ActiveSearchResult.Empty) else it }
    }

    // An interrupted search ends silently; any other error is shown as a stub item.
    private fun processError(e: Throwable): Observable<List<ActiveSearchResult>> {
        Logger.tag(TAG).d(e)

        return if (e is InterruptedException) Observable.empty<List<ActiveSearchResult>>()
        else listOf(
            ActiveSearchResult.Stub(
                e.getErrorMessage(resourceManager, crashReporter, TAG)
            )
        ).toObservable()
    }
}
