package ui.exit.view

import com.arellomobile.mvp.MvpView

/**
 * Contract for the exit screen's view, which shows text messages and errors.
 */
interface ExitView : MvpView {
    fun showMessage(text: String)

    fun showError(message: String)
}
