/*
 * Maps each favorites state from the use case to its screen action. For places, it builds list
 * items for the current orientation and pairs them with the city grouping they came from. The raw
 * places are passed through unchanged for map markers and logging.
 */
@file:JvmName("FavoritesScreenActionKt")

package ru.evnovel.guestapp.ui.features.favorites

import resources.ResourceManager
import ru.evnovel.guestapp.usecase.favorites.FavoritePlacesState

internal fun FavoritePlacesState.toFavoritesScreenAction(
    resourceManager: ResourceManager,
    isVerticalState: Boolean,
) = when (this) {
    is FavoritePlacesState.Places ->
        FavoritesScreenAction.ShowPlaces(
            places.toDisplayableItems(resourceManager, isVerticalState) to places,
            rawPlaces
        )
    is FavoritePlacesState.Empty ->
        FavoritesScreenAction.ShowEmpty
    is FavoritePlacesState.Loading ->
        FavoritesScreenAction.ShowLoading
    is FavoritePlacesState.Error ->
        FavoritesScreenAction.ShowError(errorText)
}
