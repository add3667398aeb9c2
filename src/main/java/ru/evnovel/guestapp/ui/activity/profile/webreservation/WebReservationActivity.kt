/*
 * Hosts a web reservation page in a WebView and connects its events to WebReservationPresenter.
 * The presenter is built from the intent's base URL and place id, plus two theme colours turned
 * into hex strings. It drives the screen back through loadContent, showLoading, showContent,
 * showStub and switchToPdfViewer. After the first page finishes, an injected script makes each
 * hash change call the Reservation JavaScript bridge, which forwards the hash to the presenter.
 * Navigations the page attempts are handed to the presenter, and its boolean answer decides
 * whether the WebView proceeds.
 */
package ru.evnovel.guestapp.ui.activity.profile.webreservation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.redmadrobot.plazius.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_web_reservation.*
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.profile.webreservation.WebReservationPresenter
import ru.evnovel.guestapp.presentation.view.profile.webreservation.WebReservationView
import utils.openPdf

class WebReservationActivity : BaseActivity(), WebReservationView {

    companion object {
        private const val TAG = "WebReservationActivity"
        private const val EXTRA_BASE_URL = "$TAG.extra.base.url"
        private const val EXTRA_PLACE_ID = "$TAG.extra.place.id"
        private const val RESERVATION_JS_CLASS_NAME = "Reservation"

        /**
         * Both extras are read back with the same keys in provideWebReservationPresenter, which
         * cannot work without them.
         */
        fun newIntent(context: Context, baseUrl: String, placeId: Long): Intent =
            Intent(context, WebReservationActivity::class.java)
                .apply {
                    putExtra(EXTRA_BASE_URL, baseUrl)
                    putExtra(EXTRA_PLACE_ID, placeId)
                }
    }

    @InjectPresenter
    internal lateinit var presenter: WebReservationPresenter

    @ProvidePresenter
    fun provideWebReservationPresenter(): WebReservationPresenter {

        // The !! and the hard Long cast throw if the activity was started without the extras that
        // newIntent puts.
        val baseUrl = intent.getStringExtra(EXTRA_BASE_URL)!!
        val placeId = intent.getSerializableExtra(EXTRA_PLACE_ID) as Long
        // The colours reach the presenter as six-digit hex without alpha; x_black is passed as
        // reservationColor and x_green as reservationPrimaryColor.
        val primaryColor = getColorAsString(R.color.x_black)
        val secondaryColor = getColorAsString(R.color.x_green)

        return WebReservationPresenter(
            baseUrl = baseUrl,
            placeId = placeId,
            reservationColor = primaryColor,
            reservationPrimaryColor = secondaryColor)
    }

    private fun getColorAsString(@ColorRes colorId: Int): String {
        // Masking with 0x00ffffff drops the alpha byte, and the result is padded to six digits.
        // For example, opaque 0xFF00C853 gives "00c853" and opaque black gives "000000".
        return String.format("%06x", ContextCompat.getColor(this, colorId) and 0x00ffffff)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_reservation)
        // initViews must follow setContentView, because the synthetic view references resolve
        // against this layout. The presenter must already be set here, since
        // presenter::onUrlHashChanged is bound at once.
        initViews()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        ibBackArrow.setOnClickListener {
            finish()
        }

        wvWebView.webViewClient = WebReservationWebClient()
        // JavaScript is needed both by the page and by the hash-change script injected in
        // onPageFinished; clearCache(true) makes the first load skip cached content.
        wvWebView.settings.javaScriptEnabled = true
        wvWebView.settings.useWideViewPort = true
        wvWebView.clearCache(true)
        // Page scripts see this as a global named Reservation; the injected onhashchange handler
        // calls its urlHashChanged method.
        wvWebView.addJavascriptInterface(
            JavaScriptInterface(presenter::onUrlHashChanged),
            RESERVATION_JS_CLASS_NAME)

        btRetry.setOnClickListener {
            presenter.loadReservationUrl()
        }
    }

    override fun onBackPressed() {
        // Back walks through the WebView history first and closes the screen only when no earlier
        // page remains, whereas the arrow button always closes.
        if (wvWebView.canGoBack()) {
            wvWebView.goBack()
        } else {
            finish()
        }
    }

    override fun loadContent(url: String) {
        wvWebView.loadUrl(url)
    }

    override fun switchToPdfViewer(url: String, onErrorText: String) {
        val documentUri = Uri.parse(url)
        // The trailing lambda shows onErrorText in a snackbar when openPdf invokes it.
        openPdf(this, documentUri) {
            showSnack(
                this,
                onErrorText
            )
        }
    }

    override fun showContent() {
        svgContainer.showContent()
    }

    override fun showLoading() {
        svgContainer.showLoading()
    }

    override fun showStub() {
        svgContainer.showStub()
    }

    private inner class WebReservationWebClient : WebViewClient() {

        /**
         * Belongs to the single client instance, so the presenter callback and the script
         * injection happen once, not after each later page.
         */
        private var firstPageLoad = true

        override fun onPageFinished(view: WebView?, url: String?) {
            if (firstPageLoad) {
                firstPageLoad = false
                presenter.onPageFinished()
                // Forwards hash changes of the page to the JavaScript interface
                view?.loadUrl(
                    "javascript:" +
                            "window.onhashchange = function() { " +
                            "$RESERVATION_JS_CLASS_NAME.urlHashChanged(window.location.hash); " +
                            "};"
                )
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val newUrl = request?.url?.toString()
            // A null request or URL gives true, which stops the WebView from loading it; otherwise
            // the presenter's result decides, and true cancels the WebView's own navigation.
            return newUrl?.let { presenter.handleRedirectUrl(it) } ?: true
        }
    }

    private class JavaScriptInterface(
        val urlHashChangedCallback: (String) -> Unit) {

        @JavascriptInterface
        fun urlHashChanged(hash: String) {
            urlHashChangedCallback.invoke(hash)
        }
    }
}
