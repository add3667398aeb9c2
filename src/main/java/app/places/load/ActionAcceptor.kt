/*
 * Adapts a PublishRelay into a function: each invoked action goes straight to the relay's
 * subscribers.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Acceptor of an action.
 */
internal class ActionAcceptor(private val receiver: PublishRelay<Action>) : (Action) -> Unit {
    override fun invoke(p1: Action) = receiver.accept(p1)
}
