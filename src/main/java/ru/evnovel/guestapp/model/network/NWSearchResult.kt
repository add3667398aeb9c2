package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.search.SearchStrategy

/**
 * Places found by the main search and the search strategy the server used.
 */
data class NWSearchResult(
    @SerializedName("result")
    val result: List<NWShortPlace>? = null,
    @SerializedName("searchType")
    val searchType: SearchStrategy = SearchStrategy.location
)
