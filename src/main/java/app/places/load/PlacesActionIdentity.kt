/*
 * Returns the carousel close action unchanged, typed as the base Action.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action

/**
 * Identity function for [Action.CloseCarouselAction].
 */
internal object PlacesActionIdentity : (Action.CloseCarouselAction) -> Action {
    override fun invoke(action: Action.CloseCarouselAction) = action
}
