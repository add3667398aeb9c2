package ru.evnovel.guestapp.model.search

import com.redmadrobot.plazius.model.app.Coordinates

/**
 * A places search: the query, the point to search around, how many places to return, the ids of
 * the selected tags, the search strategy, the location's accuracy in metres and, for a search in
 * the visible map area, its north-east and south-west corners.
 */
data class SearchRequestData(
    val query: String,
    val coordinates: Coordinates,
    val limit: Int,
    val selectedTags: Set<Int>,
    val searchStrategy: SearchStrategy,
    val acc: Float? = null,
    val neLat: Double? = null,
    val neLon: Double? = null,
    val swLat: Double? = null,
    val swLon: Double? = null
)
