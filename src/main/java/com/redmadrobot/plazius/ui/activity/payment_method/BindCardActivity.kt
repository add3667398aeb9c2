/*
 * Hosts a WebView flow for binding a payment card, driven by BindCardPresenter. createIntent
 * stores a required screen source and an optional organization id, which createPresenter reads
 * back. The presenter calls loadBindCardWeb with a start URL, a result URL and an optional POST
 * body. The installed WebViewBindCardCallback reports page loads, main-frame errors and arrival at
 * the result URL back to the presenter. The presenter then answers through the state methods or
 * the onCard* outcomes, which either finish with RESULT_OK or show a retry snackbar whose action
 * goes back to it.
 */
package com.redmadrobot.plazius.ui.activity.payment_method

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.ids.BuildConfig
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import logging.Logger
import app.bindcard.BindCardPresenter
import paymentviews.BindCardView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import utils.setupToolbarIcon

class BindCardActivity : BaseActivity(), BindCardView {

    companion object {

        /**
         * These keys are written by createIntent and read by createPresenter.
         */
        private const val PARAM_ORGANIZATION_ID = "BindCardActivity.organization_id"
        private const val PARAM_SCREEN_SOURCE = "BindCardActivity.SCREEN_SOURCE"

        /**
         *
         * @param context [Context]
         * @param screenSource Source screen
         * @param organizationId [PARAM_ORGANIZATION_ID]
         */
        fun createIntent(
            context: Context,
            screenSource: String,
            organizationId: String? = null
        ): Intent {
            return Intent(context, BindCardActivity::class.java).apply {
                // A null organizationId is stored as a null extra and read back as null.
                putExtra(PARAM_ORGANIZATION_ID, organizationId)
                putExtra(PARAM_SCREEN_SOURCE, screenSource)
            }
        }
    }

    @InjectPresenter
    lateinit var bindCardPresenter: BindCardPresenter

    private fun initToolbar() {
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).run {
            setupToolbarIcon()
            setOnClickListener {
                onBackPressed()
            }
        }
        findViewById<TextView>(ViewIds.view_toolbar_title).text = getText(R.string.payment_bind_card_title)
    }

    @ProvidePresenter
    fun createPresenter(): BindCardPresenter {
        // Precondition: the screen source must be present, otherwise the !! throws; createIntent
        // always supplies it.
        val screenSource = intent.getStringExtra(PARAM_SCREEN_SOURCE)!!
        val organizationId = intent.getStringExtra(PARAM_ORGANIZATION_ID)
        return BindCardPresenter(screenSource, organizationId)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadBindCardWeb(startUrl: String, resultUrl: String, postData: ByteArray?) {

        // The success lambda passes the resultUrl captured here, not the URL that was actually
        // loaded.
        val callback = WebViewBindCardCallback(
            redirectUrl = resultUrl,
            onWebViewBindCardSuccess = { bindCardPresenter.onWebViewBindCardSuccess(resultUrl) },
            showLoading = bindCardPresenter::onPageStartLoading,
            hideLoading = bindCardPresenter::onPageFinishLoading,
            onError = bindCardPresenter::onWebViewError
        )
        // Each call installs a fresh callback, so the redirect flag starts cleared for every new
        // load.
        findViewById<WebView>(ViewIds.web_view).webViewClient = callback
        findViewById<WebView>(ViewIds.web_view).settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            // Mixed HTTP/HTTPS content is allowed only when PRODUCTION_URL is false.
            if (!BuildConfig.PRODUCTION_URL) {
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
        }

        // Content is shown before loading starts; after that, the callback drives the loading
        // state through the presenter.
        findViewById<StateViewGroup>(ViewIds.state_view_group).showContent()

        // Sends a POST with the body when postData is given, otherwise a plain GET.
        if (postData != null) {
            findViewById<WebView>(ViewIds.web_view).postUrl(startUrl, postData)
        } else {
            findViewById<WebView>(ViewIds.web_view).loadUrl(startUrl)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_card)

        initToolbar()

        findViewById<Button>(ViewIds.button_retry).setOnClickListener {
            bindCardPresenter.onRetryClicked()
        }

    }

    override fun onCardBound() {
        Toast.makeText(
            this,
            getString(R.string.profile_message_card_bound_success),
            Toast.LENGTH_SHORT
        ).show()
        // RESULT_OK tells the calling screen that the card was bound.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCardLinkRetry() {

        // Both branches show the same message and retry through onRetryClicked; only the snackbar
        // helper depends on the build flag.
        if (BuildConfig.X_BUILD) {
            showErrorSnack(
                this,
                getString(R.string.payment_bind_card_error_web_card_link_message),
                0L
            ) { bindCardPresenter.onRetryClicked() }
        } else {
            showSnackbarWithAction(
                message = getString(R.string.payment_bind_card_error_web_card_link_message),
                duration = -2,
                actionTextRes = R.string.error_action_retry,
                action = { bindCardPresenter.onRetryClicked() }
            )
        }

    }

    /**
     * Unlike onCardLinkRetry, the retry action passes resultUrl to onResultRetryClicked instead of
     * calling onRetryClicked.
     */
    override fun onCardLinkError(resultUrl: String) {

        if (BuildConfig.X_BUILD) {
            showErrorSnack(
                this,
                getString(R.string.payment_bind_card_error_web_card_link_message),
                0L
            ) { bindCardPresenter.onResultRetryClicked(resultUrl) }
        } else {
            showSnackbarWithAction(
                message = getString(R.string.payment_bind_card_error_web_card_link_message),
                duration = -2,
                actionTextRes = R.string.error_action_retry,
                action = { bindCardPresenter.onResultRetryClicked(resultUrl) }
            )
        }

    }

    override fun showContent() {
        findViewById<StateViewGroup>(ViewIds.state_view_group).showContent()
    }

    override fun showError(message: String) {
        // In X_BUILD the message also goes into text_error; otherwise only a snackbar anchored at
        // c_root shows it.
        if (BuildConfig.X_BUILD) {
            showErrorSnack(this, message)
            findViewById<TextView>(ViewIds.text_error).text = message
        } else {
            showSnackbar(message, R.id.c_root)
        }
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.state_view_group).showLoading()
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.state_view_group).showStub()
    }

    override fun onBackPressed() {
        // The presenter is notified first, then the default back behaviour always runs, whatever
        // the presenter does.
        bindCardPresenter.onBackPressed()
        super.onBackPressed()
    }

    /**
     * Adapts WebViewClient events into the presenter callbacks passed in, and tracks whether the
     * result URL was reached.
     */
    private class WebViewBindCardCallback(
        private val redirectUrl: String,
        private val onWebViewBindCardSuccess: (() -> Unit),
        private val showLoading: (() -> Unit),
        private val hideLoading: (() -> Unit),
        private val onError: (() -> Unit)
    ) : WebViewClient() {

        // Set once the redirect URL is reached; success is reported when that page finishes
        private var redirectPending = false

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            hideLoading.invoke()
            // Example: a link containing redirectUrl sets the flag, so when that page finishes,
            // success fires once. The flag is then cleared, so later pages do not report success
            // again.
            if (redirectPending) {
                onWebViewBindCardSuccess.invoke()
            }
            redirectPending = false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Logs every started URL under this tag.
            Logger.tag("BindCardActivity").log(url.toString())
            showLoading.invoke()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Case-insensitive substring match on the URL; a null url takes the else branch.
            return if (url?.contains(redirectUrl, ignoreCase = true) == true) {
                redirectPending = true
                // Returning false lets the WebView load the redirect page itself, so
                // onPageFinished later sees it.
                false
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Only main-frame failures reach the presenter; errors for subresources such as images
            // are ignored.
            if (request?.isForMainFrame == true) onError.invoke()
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Leaves the decision to WebViewClient's default, which cancels the load, and does not
            // call onError.
            super.onReceivedSslError(view, handler, error)
        }
    }

}
