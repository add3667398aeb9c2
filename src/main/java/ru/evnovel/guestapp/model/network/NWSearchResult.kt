package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.search.SearchStrategy

/**
 * Places found by the main search and the search strategy the server used.
 */
data class NWSearchResult(
    @c_2("result")
    val result: List<NWShortPlace>? = null,
    @c_2("searchType")
    val searchType: SearchStrategy = SearchStrategy.location
)
