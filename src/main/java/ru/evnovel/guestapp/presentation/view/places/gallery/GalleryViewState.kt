/*
 * Passes GalleryView calls to the attached views and keeps a queue of them for views that attach
 * later. showPhotos and switchToPhotoScreen each build a command and offer it to
 * mViewCommands.beforeApply. Each returns if no view is attached; otherwise it calls every view in
 * mViews and then afterApply.
 */
package ru.evnovel.guestapp.presentation.view.places.gallery

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.evnovel.guestapp.model.GalleryItem
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `GalleryView$$State` : MvpViewState<GalleryView>(), GalleryView {

    override fun showPhotos(photos: List<GalleryItem>) {
        val mvpViewCommand: ViewCommand<GalleryView> = ShowPhotosCommand(photos)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showPhotos(photos)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    override fun switchToPhotoScreen(photo: GalleryItem) {
        val mvpViewCommand: ViewCommand<GalleryView> = SwitchToPhotoScreenCommand(photo)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToPhotoScreen(photo)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * AddToEndStrategy keeps every ShowPhotosCommand. Three showPhotos calls leave three lists,
     * which a newly attached view receives in order, ending with the last.
     */
    inner class ShowPhotosCommand(val photos: List<GalleryItem>) :
        ViewCommand<GalleryView>("showPhotos", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleryView) {
            mvpView.showPhotos(photos)
        }
    }

    /**
     * SkipStrategy stores nothing, so a photo chosen while no view is attached opens no screen.
     */
    inner class SwitchToPhotoScreenCommand(val photo: GalleryItem) :
        ViewCommand<GalleryView>("switchToPhotoScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: GalleryView) {
            mvpView.switchToPhotoScreen(photo)
        }
    }
}
