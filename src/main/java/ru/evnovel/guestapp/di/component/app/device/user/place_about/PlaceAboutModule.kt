/*
 * Dagger module that creates the presenter of the "about the place" screen from the held screen
 * data, the place rank use case and the resource manager.
 */
package ru.evnovel.guestapp.di.component.app.device.user.place_about

import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.ui.features.place_about.PlaceAboutPresenter
import ru.evnovel.guestapp.ui.features.place_about.PlaceAboutScreenData
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase

/**
 * Holds the screen data of one "about the place" screen.
 */
@Module
class PlaceAboutModule(private val placeAboutScreenData: PlaceAboutScreenData) {

    /**
     * This provider has no scope, so each injection makes a new presenter over the same screen
     * data.
     */
    @Provides
    fun providePlaceAboutPresenter(
        placeRankUseCase: PlaceRankUseCase,
        resourceManager: ResourceManager
    ): PlaceAboutPresenter = PlaceAboutPresenter(placeAboutScreenData, placeRankUseCase, resourceManager)
}
