/*
 * Hosts an in-app web page for one InformationLink.LinkType, driven by InformationPresenter
 * through the InformationView callbacks. The presenter is built from the link type in the launch
 * intent. It tells the activity which URL to load and which title to show, and when to reload, go
 * back, open a URI, send mail or close. InfoWebClient reports page progress through showContent
 * and showStub, and hands PDF, DOCX and mailto links to the presenter instead of loading them. A
 * private isLoading flag ties the loading state set by showLoading to the page-finished callback.
 */
package ru.evnovel.guestapp.ui.activity.information

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import app.ids.ViewIds
import app.information.InformationLink
import app.rx.ActivityNavigator
import extensions.show
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import gd.InformationView
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.information.InformationPresenter
import ru.evnovel.guestapp.ui.view.StateViewGroup

class InformationActivity : BaseActivity(), InformationView {

    // region Constants

    companion object {
        private const val TAG = "InformationActivity"

        private const val KEY_INFORMATION_URL_TYPE = "$TAG.information_url_type"

        fun getIntent(context: Context, informationTypeKey: InformationLink.LinkType): Intent {
            val intent = Intent(context, InformationActivity::class.java)
            intent.putExtra(KEY_INFORMATION_URL_TYPE, informationTypeKey)
            return intent
        }
    }

    /**
     * Read lazily, on first use by providePresenter; the extra must be present, or the non-null
     * assertion throws.
     */
    private val informationTypeKey by lazy { intent.extras!![KEY_INFORMATION_URL_TYPE] as InformationLink.LinkType }

    // end region

    // region Fields

    private var isLoading = false

    // end region

    // region Views

    private val toolbarBackButton: RippleImageView
        get() = findViewById(ViewIds.view_toolbar_left_icon)

    private val toolbarTitle: TextView
        get() = findViewById(ViewIds.view_toolbar_title)

    private val webView: WebView
        get() = findViewById(ViewIds.web_view)

    private val stateViewGroup: StateViewGroup
        get() = findViewById(ViewIds.state_view_group)

    private val reloadButton: Button
        get() = findViewById(ViewIds.button_reload)

    // end region

    // region InformationView

    @InjectPresenter
    internal lateinit var presenter: InformationPresenter

    /**
     * Moxy calls this to create the presenter, passing the link type taken from the intent.
     */
    @ProvidePresenter
    internal fun providePresenter() = InformationPresenter(informationTypeKey)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebView(url: String) {
        // InfoWebClient is set before loadUrl so that link handling and load-state callbacks
        // already apply to the first page.
        webView.webViewClient = InfoWebClient()
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(url)
    }

    override fun showLoading() {
        stateViewGroup.showLoading()
        isLoading = true
    }

    override fun showStub() {
        stateViewGroup.showStub()
        isLoading = false
    }

    fun showContent() {
        stateViewGroup.showContent()
        isLoading = false
    }

    override fun showError(errorMessage: Int) {
        showErrorDialog(this, errorMessage)
    }

    override fun reloadWebView() {
        // Sets isLoading first so that onPageFinished for the reloaded page swaps the loading
        // state for the content.
        showLoading()
        webView.reload()
    }

    override fun navigateBack() {
        // Clears any stub or loading state so the previous page from the WebView history is
        // visible.
        showContent()
        webView.goBack()
    }

    override fun openUriViewActivity(uri: Uri, errorMessage: Int) {
        ActivityNavigator.openUri(this, uri) { showErrorDialog(this, errorMessage) }
    }

    override fun sendEmail(email: String, subject: String, body: String, cc: String, errorMessage: Int) {
        ActivityNavigator.sendEmail(this, email, subject, body, cc) {
            showErrorDialog(this, errorMessage)
        }
    }

    override fun close() = finish()

    override fun applyToolbarTitle(title: String) {
        toolbarTitle.setText(title)
    }

    // end region

    // region Initialization

    private fun initToolbar() {
        toolbarBackButton.show()

        toolbarBackButton.setOnClickListener { onBackPressed() }

    }

    // end region

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)

        // The toolbar setup and reload listener rely on the inflated layout, since every view
        // property calls findViewById on each access.
        initToolbar()
        reloadButton.setOnClickListener { presenter.onReloadButtonClicked() }
    }

    // end region

    // region Listeners

    inner class InfoWebClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            // Only switches to content while loading; once showStub has cleared the flag, a
            // finished error page leaves the stub on screen.
            if (isLoading) this@InformationActivity.showContent()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Failures of subresources such as images are ignored; only a failed main document
            // replaces the page with the stub.
            if (request?.isForMainFrame == true) this@InformationActivity.showStub()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true stops the WebView from loading the URL and leaves it to the
            // presenter. Extension checks run before the mailto check, so a link whose path ends
            // in .pdf is treated as a PDF. Any other URL falls through to the default behaviour.
            return when {
                url == null -> super.shouldOverrideUrlLoading(view, url as String?)
                MimeTypeMap.getFileExtensionFromUrl(url) == "pdf" -> {
                    this@InformationActivity.presenter.onPDFRefClick(url)
                    true
                }
                MimeTypeMap.getFileExtensionFromUrl(url) == "docx" -> {
                    this@InformationActivity.presenter.onDocXRefClick(url)
                    true
                }
                url.startsWith("mailto:") -> {
                    this@InformationActivity.presenter.onMailToRefClick(url)
                    true
                }
                else -> super.shouldOverrideUrlLoading(view, url)
            }
        }

    }

    // end region

    // region UI actions

    override fun onKeyDown(keyCode: Int, event: KeyEvent?) =
            if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // When the page has history, the back key goes to the presenter and is consumed;
            // otherwise, or for other keys, the default activity handling runs.
            this.presenter.onBackButtonClicked()
        true
    } else super.onKeyDown(keyCode, event)

    // end region

}
