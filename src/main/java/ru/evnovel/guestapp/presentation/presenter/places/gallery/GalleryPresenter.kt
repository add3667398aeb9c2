package ru.evnovel.guestapp.presentation.presenter.places.gallery

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.presentation.view.places.gallery.GalleryView

/**
 * The photo grid of a place: shows the photos and opens the one tapped full screen.
 */
@InjectViewState
class GalleryPresenter(private val photos: List<GalleryItem>) : BasePresenter<GalleryView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showPhotos(photos)
    }

    fun onItemClicked(photo: GalleryItem) {
        viewState.switchToPhotoScreen(photo)
    }
}
