package startview

import com.arellomobile.mvp.MvpView

/**
 * The launcher screen: it shows nothing but a retry dialog when the start data cannot be loaded.
 */
interface StartView : MvpView {

    /** Shows [message] with a retry button. */
    fun showErrorWithRetry(message: String)

    /** Hides the error, leaving the plain launcher screen. */
    fun showContent()
}
