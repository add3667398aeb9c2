package ui.exit.view

import com.arellomobile.mvp.MvpView

/**
 * Contract for the exit screen's view, which only shows text messages.
 */
interface ExitView : MvpView {
    fun showMessage(text: String)
}
