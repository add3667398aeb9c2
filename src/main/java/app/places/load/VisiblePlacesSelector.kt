/*
 * Reads the visible places from the map places held by a close-order-with-feedback action.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem

/**
 * Selector that extracts visible places.
 */
internal object VisiblePlacesSelector : (Action.CloseOrderWithFeedBackAction) -> List<MapPlacesItem> {
    override fun invoke(action: Action.CloseOrderWithFeedBackAction) = action.mapPlaces.visiblePlaces
}
