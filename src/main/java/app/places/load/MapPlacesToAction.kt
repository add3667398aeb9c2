package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData

/**
 * Mapper from map places data to action.
 */
internal object MapPlacesToAction : (MapPlacesData) -> Action {
    /**
     * Wraps each data item in a new MapPlacesDataAction, without filtering.
     */
    override fun invoke(it: MapPlacesData): Action = Action.MapPlacesDataAction(it)
}
