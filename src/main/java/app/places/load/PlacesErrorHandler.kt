package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import io.reactivex.ObservableSource

/**
 * Maps an error to the stream of the error action.
 */
internal class PlacesErrorHandler(private val useCase: PlacesLoadUseCase) :
    (Throwable) -> ObservableSource<out Action> {

    /**
     * Every error, whatever its type, becomes the toErrorAction stream instead of terminating.
     */
    override fun invoke(error: Throwable): ObservableSource<out Action> =
        useCase.toErrorAction(error).toObservable()
}
