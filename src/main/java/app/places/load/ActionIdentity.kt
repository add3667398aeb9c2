/*
 * Returns the given close action unchanged, typed as the base Action.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action

/**
 * Identity function for [Action.CloseAction].
 */
internal object ActionIdentity : (Action.CloseAction) -> Action {
    override fun invoke(action: Action.CloseAction) = action
}
