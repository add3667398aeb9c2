/*
 * Maps any map places action to the stream given at construction; the action's contents are
 * ignored, so every call returns that same stream instance.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Provider of places stream.
 */
internal class PlacesStreamProvider(private val stream: Observable<MapPlacesData>) :
    (Action.MapPlacesAction) -> ObservableSource<out MapPlacesData> {

    override fun invoke(it: Action.MapPlacesAction): ObservableSource<out MapPlacesData> = stream
}
