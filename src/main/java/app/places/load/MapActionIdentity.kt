/*
 * Returns the close-order-with-feedback action unchanged, typed as the base Action.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action

/**
 * Identity function for [Action.CloseOrderWithFeedBackAction].
 */
internal object MapActionIdentity : (Action.CloseOrderWithFeedBackAction) -> Action {
    override fun invoke(action: Action.CloseOrderWithFeedBackAction) = action
}
