package imageviewer

import analytics.Analytics
import app.component.AppComponentHolder
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.analytics.Events
import javax.inject.Inject

/**
 * Reports how the guest looks through a place's photos: the viewer opening and each page turned
 * to (pages are 1-based).
 */
@InjectViewState
class ImageViewerPresenter : BasePresenter<MvpView>() {

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getDevice().inject(this)
    }

    fun onViewerOpened(count: Int, page: Int) {
        analytics.track(Events.placePhotosOpen(count, page))
    }

    fun onPageChanged(count: Int, page: Int) {
        analytics.track(Events.placePhotosPageChange(count, page))
    }
}
