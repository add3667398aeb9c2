package ru.evnovel.guestapp.model.place

import com.redmadrobot.plazius.model.app.city_selection.City

/** A place together with its city, when the city is known. */
data class PlaceWithCity(
    val place: Place,
    val city: City?
)
