package ru.evnovel.guestapp.presentation.view.places.gallery

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.evnovel.guestapp.model.GalleryItem

/**
 * Moxy view interface whose commands `PhotoView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface PhotoView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun loadPhotos(photos: List<GalleryItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPhotoAt(position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateToolbarTitle(title: String)
}
