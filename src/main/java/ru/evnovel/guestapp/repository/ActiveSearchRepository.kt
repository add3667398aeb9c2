/*
 * Reactive contract for active search. It covers results, popular organizations, and a search
 * history of places, suggests and tags.
 */
package ru.evnovel.guestapp.repository

import com.redmadrobot.plazius.model.app.Coordinates
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import ru.evnovel.guestapp.model.active_search.ActiveSearchResult
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag

interface ActiveSearchRepository {

    fun clearSearchHistory(): Completable

    fun getPopularOrganizations(cityCenterCoordinates: Coordinates): Single<List<ActiveSearchResult.Place>>

    /**
     * Returns a Maybe, so it can complete without emitting any list.
     */
    fun getSearchHistory(): Maybe<List<ActiveSearchResult>>

    fun savePlaceToHistory(place: ShortPlace): Single<ShortPlace>

    fun saveSuggestToHistory(suggest: String): Single<String>

    fun saveTagToHistory(tag: PlaceTag): Single<PlaceTag>

    /**
     * Latitude and longitude are nullable; the city id and the selected tag ids go with the query.
     */
    fun search(query: String, latitude: Double?, longitude: Double?, cityId: Int, selectedTagsId: Set<Int>): Single<List<ActiveSearchResult>>
}
