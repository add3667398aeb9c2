package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData

/**
 * Mapper from map places data to map places action.
 */
internal class MapPlacesDataMapper(
    private val useCase: PlacesLoadUseCase,
    private val action: Action.ZoomToNearbyAction
) : (MapPlacesData) -> Action.MapPlacesAction {
    /**
     * Places come from the construction-time action, not the incoming data; the third argument is
     * always null.
     */
    override fun invoke(it: MapPlacesData) =
        useCase.mapPlacesAction(action.placesData(), it, null)
}
