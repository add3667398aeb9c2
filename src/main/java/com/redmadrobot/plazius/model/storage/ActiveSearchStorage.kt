/*
 * Declares a persisted active-search history: places, tags and text suggestions each go in through
 * their own insert, are read back as one list, and are cleared in one call.
 */
package com.redmadrobot.plazius.model.storage

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Maybe
import ru.evnovel.guestapp.model.active_search.ActiveSearchResult
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag

interface ActiveSearchStorage {

    fun getSearchHistory(): Maybe<List<ActiveSearchResult>>

    fun clearSearchHistory(): Completable

    fun insertActiveSearchHistoryPlace(place: ShortPlace): Single<ShortPlace>

    fun insertActiveSearchHistoryTag(tag: PlaceTag): Single<PlaceTag>

    fun insertActiveSearchHistorySuggest(suggest: String): Single<String>
}
