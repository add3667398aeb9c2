package ru.evnovel.guestapp.model.search

/**
 * How the main search picks its area: around the given point, or the visible map region and,
 * where it holds nothing, around the point. Sent and received by its name.
 */
enum class SearchStrategy {
    location,
    regionOrLocation
}
