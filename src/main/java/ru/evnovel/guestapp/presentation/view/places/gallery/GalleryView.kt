package ru.evnovel.guestapp.presentation.view.places.gallery

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.evnovel.guestapp.model.GalleryItem

/**
 * Moxy view interface whose commands `GalleryView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface GalleryView : MvpView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showPhotos(photos: List<GalleryItem>)

    @StateStrategyType(SkipStrategy::class)
    fun switchToPhotoScreen(photo: GalleryItem)
}
