package app.view

import com.arellomobile.mvp.MvpView

/**
 * Contract of the about screen: it fills itself in once it is shown.
 */
interface AboutView : MvpView {

    fun init()
}
