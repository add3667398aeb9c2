package ru.evnovel.guestapp.model.db

import ru.evnovel.guestapp.model.place.WorkingHours

/**
 * Row of `short_place`, keyed by idAfisha. Tags and working hours are stored as JSON; network,
 * currency and coordinates are spread over their own columns.
 */
data class DBShortPlace(
    var idAfisha: Long,
    var idEvnovel: String?,
    var name: String,
    var address: String,
    var cityId: Long?,
    var coverUrl: String?,
    var logoUrl: String?,
    var tags: Map<Int, DBPlaceTag>,
    var rating: Double?,
    var verdict: String?,
    var workingHours: List<WorkingHours>?,
    var isFavorites: Boolean,
    var reservationUrl: String?,
    var network: DBNetwork?,
    var currency: DBCurrencyInfo?,
    var coordinates: DBCoordinates
)
