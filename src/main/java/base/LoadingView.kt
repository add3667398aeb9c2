package base

import com.arellomobile.mvp.MvpView

/**
 * A screen that shows a loading state while its presenter waits for data.
 */
interface LoadingView : MvpView {
    fun showLoading()
    fun hideLoading()
}
