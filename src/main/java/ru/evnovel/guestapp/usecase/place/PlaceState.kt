/*
 * Lists the states a place screen can render: an error with title, button and optional
 * description, loaded place data, or deletion.
 */
package ru.evnovel.guestapp.usecase.place

import ru.evnovel.guestapp.model.place.PlaceWithCity

sealed class PlaceState : PlaceScreenState() {
    data class PlaceError(
        val title: String,
        val buttonText: String,
        val description: String? = null
    ) : PlaceState()

    data class PlaceMainInfo(
        val placeWithCity: PlaceWithCity
    ) : PlaceState()

    object PlaceDeleted : PlaceState()
}
