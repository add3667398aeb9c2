/*
 * Reacts to a carousel close action only by side effect: it emits a carousel-closed state change
 * on the use case's effects relay and returns nothing.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import app.places.load.PlacesLoadUseCase.Effect
import com.redmadrobot.plazius.model.app.places.CarouselState

/**
 * Handler for carousel close action.
 */
internal class CarouselCloseHandler(private val useCase: PlacesLoadUseCase) : (Action.CloseCarouselAction) -> Unit {
    override fun invoke(action: Action.CloseCarouselAction) {
        useCase.effects.accept(
            Effect.CarouselStateChanged(CarouselState.Close())
        )
    }
}
