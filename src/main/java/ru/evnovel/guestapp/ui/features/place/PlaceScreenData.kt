/*
 * Holds the launch arguments for a place screen. It is Serializable so Java serialization can
 * write them as one value, and compilationId may be null.
 */
package ru.evnovel.guestapp.ui.features.place

import java.io.Serializable

import ru.evnovel.guestapp.model.place.PlaceId

data class PlaceScreenData(
    val placeId: PlaceId,
    val clickSource: String,
    val compilationId: String?,
    val defaultOpenCard: PlaceActivity.DefaultOpenCard,
) : Serializable
