/*
 * Computes a zoom from the current location and the first nearby place, and emits it as a zoom
 * change effect.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import app.places.load.PlacesLoadUseCase.Effect

/**
 * Handler for zoom to nearby action.
 */
internal class NearbyZoomHandler(private val useCase: PlacesLoadUseCase) : (Action.ZoomToNearbyAction) -> Unit {
    override fun invoke(action: Action.ZoomToNearbyAction) {
        // An empty nearby list gives null, which is passed on to calculateZoomType as the place.
        val firstPlace = action.placesData().nearbyPlaces.firstOrNull()
        val zoomType = useCase.calculateZoomType(
            action.placesData().currentLocation,
            firstPlace?.toMapPlaceInfo(),
            true
        )
        useCase.effects.accept(Effect.PlacesZoomChanged(zoomType))
    }
}
