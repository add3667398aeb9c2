package app.base

import com.arellomobile.mvp.MvpView

/**
 * A screen that loads its content: shows a progress while a request runs and hides it afterwards.
 */
interface BaseView : MvpView {

    fun showLoading()

    fun hideLoading()
}
