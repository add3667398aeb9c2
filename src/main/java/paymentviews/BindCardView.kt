package paymentviews

import com.arellomobile.mvp.MvpView

/**
 * The bank's card binding page in a WebView, with its loading, error and success states.
 */
interface BindCardView : MvpView {

    /**
     * Opens [startUrl]; the bank sends the guest to [resultUrl] when it is done. A non-null
     * [postData] is sent as the body of a POST.
     */
    fun loadBindCardWeb(startUrl: String, resultUrl: String, postData: ByteArray?)

    fun onCardBound()

    /** The binding page could not be opened: offer to start over. */
    fun onCardLinkRetry()

    /** The bank finished but the card is not bound (yet): offer to ask again for [resultUrl]. */
    fun onCardLinkError(resultUrl: String)

    fun showContent()

    fun showError(message: String)

    fun showLoading()

    fun showStub()
}
