/*
 * Hosts a web ordering page for one organization inside a WebView and relays its events to
 * WebOrderPresenter, which drives the screen back through the WebOrderView callbacks. getIntent
 * stores the organization id and order type that providePresenter later reads back. Once the
 * presenter delivers a WebOrderInitResult, showContent configures the WebView, installs a client
 * that closes the screen when the cancel URL is requested, exposes a bridge object to page
 * scripts, and loads the order URL. Payment is handed off to CheckActivity, and only a successful
 * result is reported back to the presenter.
 */
package ru.evnovel.guestapp.ui.activity.places.weborder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast
import app.ids.BuildConfig
import app.ids.ViewIds
import app.validation.CheckParams
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import extensions.applyStatusBar
import extensions.getColorCompat
import extensions.showDialogFragment
import menu.MainMenuItem
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.model.web_order.WebOrderInitResult
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.weborder.WebOrderPresenter
import ru.evnovel.guestapp.presentation.view.weborder.WebOrderView
import ru.evnovel.guestapp.ui.view.StateViewGroup

class WebOrderActivity : BaseActivity(), WebOrderView, ExitWebOrderDialog.ExitWebOrderDialogListener {

    companion object {

        /**
         * Name under which page scripts reach the bridge, so the page calls it as
         * mobileApp.preorderSuccess(...) and so on.
         */
        private const val JAVASCRIPT_INTERFACE_OBJECT = "mobileApp"
        private const val KEY_ORGANIZATION_ID = "WebOrderActivity.organization_id"
        private const val WEB_ORDER_TYPE = "WebOrderActivity.web_order_type"
        /**
         * Ties the payment screen's result to this activity in onActivityResult; any other request
         * code is ignored there.
         */
        private const val REQUEST_CODE_PAYMENT_SCREEN = 992
        private const val TAG = "WebOrderActivity"

        /**
         * When webOrderType is omitted, the intent carries WebOrderType.PREORDER, so
         * providePresenter always finds both extras on intents built here.
         */
        fun getIntent(
            context: Context,
            organizationId: String,
            webOrderType: WebOrderType = WebOrderType.PREORDER
        ): Intent {
            return Intent(context, WebOrderActivity::class.java)
                .putExtra(KEY_ORGANIZATION_ID, organizationId)
                .putExtra(WEB_ORDER_TYPE, webOrderType)
        }

    }

    @InjectPresenter
    internal lateinit var presenter: WebOrderPresenter

    @ProvidePresenter
    fun providePresenter(): WebOrderPresenter {
        // The non-null casts fail if either extra is absent, so this activity must be started with
        // an intent built by getIntent.
        val organizationId = intent.getSerializableExtra(KEY_ORGANIZATION_ID) as String
        val webOrderType = intent.getSerializableExtra(WEB_ORDER_TYPE) as WebOrderType
        return WebOrderPresenter(organizationId, webOrderType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weborder)

        applyStatusBar(false) {
            getColorCompat(R.color.transparent)
        }


        findViewById<RippleImageView>(ViewIds.exitButton).setOnClickListener {
            presenter.onExitClicked()
        }

        findViewById<Button>(ViewIds.retryButton).setOnClickListener {
            presenter.reload()
        }
    }

    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag(ExitWebOrderDialog.TAG) != null) {
            if (findViewById<WebView>(ViewIds.webView).canGoBack()) {
                findViewById<WebView>(ViewIds.webView).goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            presenter.onExitClicked()
        }
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.stateViewGroup)
            .showLoading()
    }

    override fun hideLoading() {
        findViewById<StateViewGroup>(ViewIds.stateViewGroup).showContent()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun showContent(webOrderInitResult: WebOrderInitResult) {
        findViewById<StateViewGroup>(ViewIds.stateViewGroup).showContent()
        findViewById<WebView>(ViewIds.webView)
            .apply {
                // JavaScript and DOM storage are switched on because the page talks to the app
                // through the bridge and keeps its own data in localStorage, which
                // clearDataAndSwitchToMainScreen later wipes.
                with(settings) {
                    javaScriptEnabled = true
                    loadWithOverviewMode = true
                    domStorageEnabled = true
                    databaseEnabled = true
                }
                // A new client is built for each init result, so the cancel URL it watches always
                // comes from the latest result.
                webViewClient = WebOrderWebClient(
                    presenter::onShowLoading,
                    presenter::onHideLoading,
                    onCancel = {
                        this@WebOrderActivity.finish()
                    },
                    cancelUrl = webOrderInitResult.cancelUrl
                )
                // The bridge is registered before loadUrl so the page being loaded can already see
                // the mobileApp object.
                addJavascriptInterface(
                    WebOrderJavaScriptInterface(
                        webOrderSuccessMessageListener = presenter::onWebOrderSuccessMessage,
                        webOrderFailureMessageListener = presenter::onWebOrderErrorMessage,
                        onWebAction = presenter::onWebAction,
                        onWebAnalyticEvent = presenter::onWebAnalyticEvent
                    ),
                    JAVASCRIPT_INTERFACE_OBJECT
                )
                loadUrl(webOrderInitResult.webOrderUrl)
            }
    }

    override fun showError(message: String) {
        // When BuildConfig.X_BUILD is set, the stub view replaces the content and the message
        // appears in a dialog; otherwise only showMessage is used and the current view stays as it
        // is.
        if (BuildConfig.X_BUILD) {
            findViewById<StateViewGroup>(ViewIds.stateViewGroup).showStub()
            showDialog(this@WebOrderActivity, message)
        } else {
            showMessage(message)
        }
    }

    /**
     * The retry variant shows the same error as showError, and the retry button set up in onCreate
     * calls presenter.reload.
     */
    override fun showErrorWithRetry(message: String) {
        showError(message)
    }

    /**
     * The toast is created with this activity's context, but Toast.LENGTH_LONG keeps it on screen
     * after finish closes the activity.
     */
    override fun showErrorAndClose(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG)
            .show()
        finish()
    }

    override fun showExitDialog() {
        showDialogFragment(
            ExitWebOrderDialog.newInstance(),
            ExitWebOrderDialog.TAG
        )

    }

    /**
     * The presenter is told about the logout before the activity finishes, so it still receives
     * the call while the screen is alive.
     */
    override fun onConfirmLogoutClicked() {
        presenter.onLogoutClicked()
        finish()
    }

    override fun clearDataAndSwitchToMainScreen() {
        // The javascript: URL runs in the loaded page, so only that page's origin loses its
        // localStorage. The main screen then opens on the PLACES item with a clear-top intent, and
        // this activity finishes.
        findViewById<WebView>(ViewIds.webView).loadUrl("javascript:localStorage.clear()")
        startActivity(Router.getMainScreenClearTopIntent(this, MainMenuItem.PLACES))
        finish()
    }

    override fun switchToPaymentScreen(params: CheckParams) {
        val paymentScreen = CheckActivity.newIntent(this, params)
        // The result comes back through onActivityResult under REQUEST_CODE_PAYMENT_SCREEN.
        startActivityForResult(paymentScreen, REQUEST_CODE_PAYMENT_SCREEN)
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.stateViewGroup).showStub()
    }

    override fun close() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for the payment request reaches the presenter. For example, a cancelled
        // payment (RESULT_CANCELED, 0) leaves the order page as it was.
        if (requestCode == REQUEST_CODE_PAYMENT_SCREEN && resultCode == Activity.RESULT_OK) {
            presenter.onPaymentCompleted()
        }
    }

    private class WebOrderWebClient(
        val showLoading: () -> Unit,
        val hideLoading: () -> Unit,
        val onCancel: () -> Unit,
        val cancelUrl: String
    ) : WebViewClient() {

        private var firstTime = false

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (firstTime) {
                showLoading.invoke()
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (firstTime) {
                firstTime = false
                hideLoading.invoke()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return if (cancelUrl == url) {
                onCancel.invoke()
                true
            } else false
        }

    }

    private class WebOrderJavaScriptInterface(
        val webOrderSuccessMessageListener: (String?) -> Unit,
        val webOrderFailureMessageListener: (String?) -> Unit,
        val onWebAction: (String?) -> Unit,
        val onWebAnalyticEvent: (String?) -> Unit,
    ) {

        @JavascriptInterface
        fun preorderSuccess(text: String?) {
            Handler(Looper.getMainLooper()).post {
                webOrderSuccessMessageListener(text)
            }
        }

        @JavascriptInterface
        fun preorderError(text: String?) {
            Handler(Looper.getMainLooper()).post {
                webOrderFailureMessageListener(text)
            }
        }

        /**
         * The action string is passed through unparsed, and the presenter's onWebAction decides
         * what it means.
         */
        @JavascriptInterface
        fun notify(action: String?) {
            Handler(Looper.getMainLooper()).post {
                onWebAction(action)
            }
        }

        @JavascriptInterface
        fun analyticEvent(event: String?) {
            Handler(Looper.getMainLooper()).post {
                onWebAnalyticEvent(event)
            }
        }

    }

}
