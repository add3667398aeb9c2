package ru.evnovel.guestapp.model.place

import java.io.Serializable

/** How a place is addressed: by its catalogue id or by its id in the ordering service. */
sealed class PlaceId : Serializable {
    data class Afisha(val id: Long) : PlaceId()
    data class Evnovel(val id: String) : PlaceId()
}
