package rpk

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import ui.status.LoadingErrorView

/**
 * Presenter of the "by code" sheet (payment code and cheque code side by side). The two codes
 * are run by the fragments the sheet holds; the sheet itself only shows their errors, so this
 * presenter keeps the sheet's own loading and error state clean when it opens and closes.
 */
@InjectViewState
class CheckInByCodePresenter : BasePresenter<LoadingErrorView>() {

    /**
     * The sheet is laid out: it starts without a loading indicator.
     */
    fun onViewCreated() {
        viewState.hideLoading()
    }

    /**
     * The sheet is being closed: an error still shown on it goes away with it.
     */
    fun onScreenClosed() {
        viewState.dismissError()
    }
}
