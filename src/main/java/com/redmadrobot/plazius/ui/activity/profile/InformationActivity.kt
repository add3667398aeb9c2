/*
 * Shows a web page for an InformationLink.LinkType passed in the launching intent, and switches a
 * StateViewGroup between loader, content and stub. The presenter is built from that link type and
 * drives the view through InformationView calls: initWebView, showLoading, applyToolbarTitle,
 * reloadWebView and others. The inner WebViewClient sends pdf, docx and mailto links to the
 * presenter, which answers through openUriViewActivity or sendEmail. The loading flag is shared by
 * all of these: showLoading sets it, showContent and showStub clear it, and onPageFinished only
 * reveals content while it is still set.
 */
package com.redmadrobot.plazius.ui.activity.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import app.ids.BuildConfig
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.profile.InformationPresenter as InformationPresenter2
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import app.information.InformationLink
import app.rx.ActivityNavigator
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import utils.ViewUtils
import gd.InformationView

class InformationActivity : BaseActivity(), InformationView {
    companion object{
        private const val INFORMATION_TYPE_KEY = "InformationActivity.information_url_type"

        fun createIntent(context: Context, informationTypeKey : InformationLink.LinkType): Intent {
            val intent = Intent(context, InformationActivity::class.java)
            // The cast picks the Serializable overload of putExtra, and informationTypeKeyLazy
            // casts the value back.
            intent.putExtra(INFORMATION_TYPE_KEY, informationTypeKey as java.io.Serializable)
            return intent
        }
    }

    @InjectPresenter
    lateinit var presenter: InformationPresenter2

    /**
     * The extra is read on first use, through createPresenter. If the extra is missing, the !!
     * throws, and if it holds another type, the cast throws.
     */
    private val informationTypeKeyLazy by lazy { intent.extras!!.get(INFORMATION_TYPE_KEY) as InformationLink.LinkType}

    private fun getInformationTypeKey() = informationTypeKeyLazy

    private var loading = false

    inner class InformationWebViewClient : WebViewClient() {
        /**
         * onPageFinished also fires after a failed load. Because showStub has already cleared
         * loading, the stub stays on screen instead of being replaced by content.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if (loading) showContent()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Only failures of the main page show the stub; errors on sub-resources such as images
            // are ignored.
            if (request != null && request.isForMainFrame) {
                showStub()
            }
        }

        // Certificate errors are only ignored in builds that do not use the production server
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (BuildConfig.PRODUCTION_URL) {
                super.onReceivedSslError(view, handler, error)
            } else {
                handler?.proceed()
            }
        }

        /**
         * Returning true means the presenter handled the link and the WebView does not load it.
         * Every other URL falls through to the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) return super.shouldOverrideUrlLoading(view, url as String?)

            when {
                MimeTypeMap.getFileExtensionFromUrl(url) == "pdf" -> presenter.onPDFRefClick(url)
                MimeTypeMap.getFileExtensionFromUrl(url) == "docx" -> presenter.onDocXRefClick(url)
                url.startsWith("mailto:") -> presenter.onMailToRefClick(url)
                else -> return super.shouldOverrideUrlLoading(view, url)
            }

            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
        initToolbar()
        findViewById<Button>(ViewIds.reload_button).setOnClickListener { view -> onReloadClicked(view) }
    }

    private fun initToolbar() {
            val backButton = findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon)
            ViewUtils.show(backButton)
            backButton.setOnClickListener { view -> onBackClicked(view) }
    }

    private fun onBackClicked(view: View?) = onBackPressed()

    private fun onReloadClicked(view: View?) = presenter.onReloadButtonClicked()

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebView(url: String) {
        // The client is set before loadUrl so that callbacks from the very first page go through
        // it.
        findViewById<WebView>(ViewIds.web_view).webViewClient = InformationWebViewClient()
        findViewById<WebView>(ViewIds.web_view).settings.useWideViewPort = true
        findViewById<WebView>(ViewIds.web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.web_view).loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the WebView has history, the back key goes to the presenter, which may step back
        // through navigateBack. Otherwise the default handling closes the screen.
        if ((event != null) && (event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && findViewById<WebView>(ViewIds.web_view).canGoBack()) {presenter.onBackButtonClicked(); return true }
        return super.onKeyDown(keyCode, event)
    }

    override fun navigateBack() {
        // Calling showContent first hides any stub or loader and clears loading, so the state view
        // shows the page that goBack returns to.
        showContent()
        findViewById<WebView>(ViewIds.web_view).goBack()
    }

    override fun openUriViewActivity(uri: Uri, errorMessage: Int) {
        // The lambda runs when the URI cannot be opened. X_BUILD decides whether the failure is
        // shown as an error or as a toast.
        ActivityNavigator.openUri(this, uri) {
            if (BuildConfig.X_BUILD) {
                showError(errorMessage)
            } else {
                showInfoToast(getString(errorMessage))
            }
        }
    }

    override fun sendEmail(email: String, subject: String, body: String, cc: String, errorMessage: Int) {
        ActivityNavigator.sendEmail(this, email, subject, body, cc) {
            if (BuildConfig.X_BUILD) {
                showError(errorMessage)
            } else {
                showInfoToast(getString(errorMessage))
            }
        }
    }

    override fun close() = finish()

    override fun applyToolbarTitle(title: String) {
        findViewById<TextView>(ViewIds.view_toolbar_title).text = title
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.information_state_view).showLoading()
        loading = true
    }

    fun showContent() {
        findViewById<StateViewGroup>(ViewIds.information_state_view).showContent()
        loading = false
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.information_state_view).showStub()
        loading = false
    }

    override fun reloadWebView() {
        // Setting loading first lets onPageFinished switch to content once the reload completes.
        showLoading()
        findViewById<WebView>(ViewIds.web_view).reload()
    }

    override fun showError(message: Int) {
        if (BuildConfig.X_BUILD) {
            showError(this, message)
        } else {
            showInfoToast(getString(message))
        }
    }

    /**
     * Moxy builds the presenter through this method, which is the first point where the link type
     * is read from the intent.
     */
    @ProvidePresenter
    fun createPresenter(): InformationPresenter2 = InformationPresenter2(getInformationTypeKey())

}
