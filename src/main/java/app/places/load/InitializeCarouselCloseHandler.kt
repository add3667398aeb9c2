/*
 * On an initialize action, emits a carousel-closed state change on the use case's effects relay;
 * the action's contents are not read and nothing is returned.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import app.places.load.PlacesLoadUseCase.Effect
import com.redmadrobot.plazius.model.app.places.CarouselState

/**
 * Handler that closes the carousel on initialize action.
 */
internal class InitializeCarouselCloseHandler(private val useCase: PlacesLoadUseCase) :
    (Action.InitializeAction) -> Unit {

    override fun invoke(action: Action.InitializeAction) {
        useCase.effects.accept(
            Effect.CarouselStateChanged(CarouselState.Close())
        )
    }
}
