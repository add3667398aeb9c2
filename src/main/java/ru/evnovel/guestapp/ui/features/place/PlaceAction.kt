/*
 * Describes the place screen's content actions, which carry either full place data or a stub
 * state. As a PlaceScreenAction subtype, this hierarchy can be matched alongside the favorite
 * actions.
 */
package ru.evnovel.guestapp.ui.features.place

import ru.evnovel.guestapp.model.place.PlaceWithCity
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.organization.PlaceHeaderData
import ru.evnovel.guestapp.ui.model.organization.PlaceTabData

sealed class PlaceAction : PlaceScreenAction() {
    object ShowPlaceDeletedStub : PlaceAction()

    data class ShowPlaceMainInfo(
        val placeWithCity: PlaceWithCity,
        val placeHeaderData: PlaceHeaderData,
        val placeInfoTabData: List<PlaceTabData>,
        val place: ShortPlace
    ) : PlaceAction()

    /**
     * The description defaults to null, so a stub can be built from just a title and button text.
     */
    data class ShowPlaceStub(
        val title: String,
        val buttonText: String,
        val description: String? = null
    ) : PlaceAction()
}
