/*
 * Applies the data carried by a close-order-with-feedback action to the use case, returning
 * nothing to the stream.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action

/**
 * Handler for map data actions.
 */
internal class MapDataHandler(private val useCase: PlacesLoadUseCase) :
    (Action.CloseOrderWithFeedBackAction) -> Unit {

    override fun invoke(action: Action.CloseOrderWithFeedBackAction) {
        useCase.applyMapData(action.data)
    }
}
