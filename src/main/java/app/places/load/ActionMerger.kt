/*
 * Routes one action stream to per-type handlers and joins their outputs. Each branch filters the
 * input by action subtype with ofType, passes it through the matching transformer on the use case,
 * and merges all branch outputs into one stream of actions. Subtypes with no branch here are
 * dropped.
 */
package app.places.load

import app.places.load.PlacesLoadUseCase.Action
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Merger of the streams of all action handlers.
 */
internal class ActionMerger(private val useCase: PlacesLoadUseCase) :
    (Observable<Action>) -> ObservableSource<Action> {
    /**
     * The input is subscribed once per branch, twelve times in all, so a cold source would run its
     * upstream work twelve times; it needs to be multicast before it reaches here.
     */
    override fun invoke(shared: Observable<Action>): ObservableSource<Action> {
        // CloseOrderWithFeedBackAction is routed to mapDataHandler, not to a handler named after
        // that action.
        return Observable.merge(
            listOf(
                shared.ofType(Action.InitializeAction::class.java)
                    .compose(useCase.initializeHandler),
                shared.ofType(Action.ShowPlacesAction::class.java)
                    .compose(useCase.showPlacesHandler),
                shared.ofType(Action.ZoomToNearbyAction::class.java)
                    .compose(useCase.zoomToNearbyHandler),
                shared.ofType(Action.MapZoomAction::class.java)
                    .compose(useCase.mapZoomHandler),
                shared.ofType(Action.MapPlacesAction::class.java)
                    .compose(useCase.mapPlacesHandler),
                shared.ofType(Action.CloseAction::class.java)
                    .compose(useCase.closeHandler),
                shared.ofType(Action.ResetAction::class.java)
                    .compose(useCase.resetHandler),
                shared.ofType(Action.OrganizationSelectedAction::class.java)
                    .compose(useCase.organizationHandler),
                shared.ofType(Action.CloseCarouselAction::class.java)
                    .compose(useCase.closeCarouselHandler),
                shared.ofType(Action.PlacesStateAction::class.java)
                    .compose(useCase.placesStateHandler),
                shared.ofType(Action.CarouselOpenAction::class.java)
                    .compose(useCase.carouselOpenHandler),
                shared.ofType(Action.CloseOrderWithFeedBackAction::class.java)
                    .compose(useCase.mapDataHandler)
            )
        )
    }
}
