package ru.evnovel.guestapp.model.active_search

import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag

/** One row of the search screen: a found or remembered place, tag or query, or a service row. */
sealed class ActiveSearchResult {
    data class Place(val place: ShortPlace) : ActiveSearchResult()
    data class Tag(val placeTag: PlaceTag) : ActiveSearchResult()
    data class Suggest(val text: String) : ActiveSearchResult()
    data class Title(val title: String) : ActiveSearchResult()
    data class Stub(val text: String) : ActiveSearchResult()
    object Empty : ActiveSearchResult()
}
