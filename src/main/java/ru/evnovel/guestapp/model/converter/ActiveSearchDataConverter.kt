package ru.evnovel.guestapp.model.converter

import ru.evnovel.guestapp.model.active_search.ActiveSearchResult
import ru.evnovel.guestapp.model.network.NWActiveSearchData

/**
 * Turns the search box's suggestions into result rows, in the order the server groups them:
 * places, then text suggestions, then tags. A missing group gives no rows.
 */
object ActiveSearchDataConverter {

    fun fromNetwork(source: NWActiveSearchData): List<ActiveSearchResult> =
        ShortPlaceConverter.fromNetwork(source.places).map { ActiveSearchResult.Place(it) } +
            source.suggests.orEmpty().map { ActiveSearchResult.Suggest(it) } +
            source.tags.orEmpty().map { ActiveSearchResult.Tag(PlaceTagsConverter.fromNetwork(it)) }
}
