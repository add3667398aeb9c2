package ru.evnovel.guestapp.model.search

/**
 * How far the search results list is pulled up over the map: expanded (covers the map) or
 * collapsed (the map is in view).
 */
enum class SearchListState {
    EXPANDED,
    COLLAPSED
}
