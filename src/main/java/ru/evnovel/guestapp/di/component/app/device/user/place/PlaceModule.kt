/*
 * Dagger module that builds the place card's presenter from the held screen data, together with
 * the use case, resources, analytics, duration tracker and router supplied by the graph.
 */
package ru.evnovel.guestapp.di.component.app.device.user.place

import analytics.Analytics
import analytics.EventDurationTracker
import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.di.scope.device.user.PlaceScope
import ru.evnovel.guestapp.presentation.router.place.PlaceRouter
import ru.evnovel.guestapp.ui.features.place.PlacePresenter
import ru.evnovel.guestapp.ui.features.place.PlaceScreenData
import ru.evnovel.guestapp.usecase.place.PlaceScreenUseCase

/**
 * Holds the screen data of one place card, so the graph must receive it through its builder.
 */
@Module
class PlaceModule(private val placeScreenData: PlaceScreenData) {

    /**
     * PlaceScope caches the presenter in its PlaceComponent, so repeated injections from that
     * graph receive the same instance and its state.
     */
    @Provides
    @PlaceScope
    fun providePlacePresenter(
        placeUseCase: PlaceScreenUseCase,
        resourceManager: ResourceManager,
        analytics: Analytics,
        eventDurationTracker: EventDurationTracker,
        router: PlaceRouter
    ): PlacePresenter = PlacePresenter(
        placeScreenData = placeScreenData,
        placeUseCase = placeUseCase,
        resourceManager = resourceManager,
        analytics = analytics,
        eventDurationTracker = eventDurationTracker,
        router = router
    )
}
