/*
 * Forwards PhotoView calls to the attached views and keeps them in mViewCommands for views that
 * attach later. Each method wraps its argument in a command and lets beforeApply queue it. It then
 * returns if hasNotView() finds no view, and otherwise calls the method on each view in mViews
 * before afterApply.
 */
package ru.evnovel.guestapp.presentation.view.places.gallery

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.evnovel.guestapp.model.GalleryItem

/**
 * loadPhotos uses AddToEndSingleStrategy, the other PhotoView commands OneExecutionStateStrategy. Calls
 * are recorded in mViewCommands even when no view is attached.
 */
class `PhotoView$$State` : MvpViewState<PhotoView>(), PhotoView {

    /**
     * Each new LoadPhotosCommand replaces any earlier one in the queue, so a view that attaches
     * later gets only the latest list.
     */
    override fun loadPhotos(photos: List<GalleryItem>) {
        val mvpViewCommand: ViewCommand<PhotoView> = LoadPhotosCommand(photos)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.loadPhotos(photos)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * The position is forwarded without a range check. After delivery, afterApply removes the
     * command, so a view that attaches later gets the photo list but not a position that was
     * already delivered. While no view is attached the command stays queued. For example, calls
     * with 2 and then 5 both reach the next view, with 5 applied last.
     */
    override fun showPhotoAt(position: Int) {
        val mvpViewCommand: ViewCommand<PhotoView> = ShowPhotoAtCommand(position)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showPhotoAt(position)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * Queued and removed like showPhotoAt. A title that was already delivered is not replayed to a
     * view that attaches afterwards.
     */
    override fun updateToolbarTitle(title: String) {
        val mvpViewCommand: ViewCommand<PhotoView> = UpdateToolbarTitleCommand(title)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.updateToolbarTitle(title)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    inner class LoadPhotosCommand(val photos: List<GalleryItem>) :
        ViewCommand<PhotoView>("loadPhotos", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PhotoView) {
            mvpView.loadPhotos(photos)
        }
    }

    inner class ShowPhotoAtCommand(val position: Int) :
        ViewCommand<PhotoView>("showPhotoAt", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhotoView) {
            mvpView.showPhotoAt(position)
        }
    }

    inner class UpdateToolbarTitleCommand(val title: String) :
        ViewCommand<PhotoView>("updateToolbarTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PhotoView) {
            mvpView.updateToolbarTitle(title)
        }
    }
}
