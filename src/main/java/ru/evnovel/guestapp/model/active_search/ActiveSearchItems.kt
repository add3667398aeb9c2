package ru.evnovel.guestapp.model.active_search

import android.location.Location
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/*
 * The rows of the active search's results.
 */

/** A section title, e.g. "Search history" or "Popular places". */
data class TitleItem(val title: String) : DisplayableItem

/** A tag that matches the query. */
data class TagItem(val id: Int, val name: String) : DisplayableItem

/** A query the guest searched before or may mean. */
data class SuggestItem(val text: String) : DisplayableItem

/**
 * A place that matches the query: its catalogue id, name, location, address, rating and price
 * level (both null when unknown).
 */
data class ShortPlaceItem(
    val afishaId: Long,
    val name: String,
    val location: Location,
    val address: String,
    val rating: Double?,
    val priceRating: Int?
) : DisplayableItem
