package ru.evnovel.guestapp.presentation.presenter.places.gallery

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.presentation.view.places.gallery.PhotoView

/**
 * Full-screen photos of a place, paged, opened on [currentPosition]. The title counts the photo
 * shown out of all of them, e.g. "3/10".
 */
@InjectViewState
class PhotoPresenter(
    private val photos: List<GalleryItem>,
    private var currentPosition: Int
) : BasePresenter<PhotoView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.loadPhotos(photos)
        viewState.showPhotoAt(currentPosition)
        updateTitle()
    }

    fun onItemChanged(position: Int) {
        currentPosition = position
        updateTitle()
    }

    private fun updateTitle() {
        viewState.updateToolbarTitle("${currentPosition + 1}/${photos.size}")
    }
}
