/*
 * Results for the place list: either items to show, or fallback items together with an error
 * message.
 */
package ru.evnovel.guestapp.usecase.place.map

import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class PlacesAction {
    data class ShowPlaces(val places: List<DisplayableItem>) : PlacesAction()
    data class ShowError(val data: List<DisplayableItem>, val errorText: String) : PlacesAction()
}
