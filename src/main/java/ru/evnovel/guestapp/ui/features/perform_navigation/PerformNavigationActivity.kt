/*
 * Starts this screen from an ExternalAction taken from the launching intent and builds a
 * navigation dependency scope from it. It then shows a loader while the presenter works out where
 * to go. Errors come back as a retry dialog, and the dialog's retry click is passed to the
 * presenter.
 */
package ru.evnovel.guestapp.ui.features.perform_navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.evnovel.model.app.StartData
import com.redmadrobot.plazius.model.converter.PlaziusDeepLinkConverter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.component.AppComponentHolder
import dialog.ErrorWithRetryDialog
import logging.Logger
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.router.navigator.AppActivityNavigator
import ru.evnovel.guestapp.ui.view.LoaderView
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import javax.inject.Inject

class PerformNavigationActivity : BaseActivity(), PerformNavigationView, ErrorWithRetryDialog.RetryListener {

    companion object {
        private const val TAG = "PerformNavigationActivity"
        private const val KEY_EXTERNAL_ACTION = "PerformNavigationActivity.EXTERNAL_ACTION"

        /**
         * With a null action no extra is added, so externalAction can then come only from the
         * intent data, or be null if that is absent too.
         */
        fun getIntent(context: Context, action: ExternalAction? = null) =
            Intent(context, PerformNavigationActivity::class.java).also { intent ->
                if (action != null) {
                    // It is read back with getSerializableExtra and a safe cast, so any other type
                    // stored under this key resolves to null.
                    intent.putExtra(KEY_EXTERNAL_ACTION, action)
                }
            }
    }

    // The deep link from the intent data wins; otherwise the action passed as an extra is used.
    private val externalAction: ExternalAction?
        get() {
            // The getter recomputes on every read and logs the whole intent each time; onCreate
            // reads it once, to build StartData.
            Logger.tag(TAG).log(intent.toString())

            val deepLink = intent.data
            val appScheme = getString(R.string.app_scheme)
            val data = PlaziusDeepLinkConverter.fromUri(deepLink, appScheme)
            // fromUri gets the possibly null intent Uri, and only a null result falls through to
            // the extra.
            return data ?: intent.getSerializableExtra(KEY_EXTERNAL_ACTION) as? ExternalAction
        }

    @Inject
    @InjectPresenter
    lateinit var presenter: PerformNavigationPresenter

    override val navigator: SupportAppNavigator = AppActivityNavigator(this, -1)

    @ProvidePresenter
    fun providePresenter(): PerformNavigationPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because providePresenter returns the lateinit
        // field, and reading that field before inject throws.
        AppComponentHolder.instance
            .getPerformNavigation(StartData(externalAction))
            .inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perform_navigation)

        // The loader can only be found after setContentView has inflated the layout.
        findViewById<LoaderView>(R.id.extendedLoaderView).startAnimation()
    }

    override fun onRetryClicked() {
        presenter.onRetryClicked()
    }

    override fun showErrorWithRetry(message: String) {
        val dialog = ErrorWithRetryDialog.newInstance(getString(R.string.error_title), message)
        // A non-cancelable dialog ignores back presses and outside touches, so it stays until one
        // of its own buttons acts.
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "ShowErrorWithRetryDialog")
    }
}
