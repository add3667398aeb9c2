/*
 * Entry activity that turns the launch intent into a start action, builds the start dependency
 * graph and hands control to the presenter. onCreate first cleans up unreadable extras. It then
 * takes an external action from the intent's URI or its serialized extra and passes it in
 * StartData to the component that injects the presenter. The presenter calls back through
 * showContent and showErrorWithRetry, which share one fragment tag so that a later call can find
 * and dismiss the dialog an earlier call showed. Retry clicks from that dialog go back to the
 * presenter.
 */
package ru.evnovel.guestapp.ui.features.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.evnovel.model.app.StartData
import com.redmadrobot.plazius.model.converter.PlaziusDeepLinkConverter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.component.AppComponentHolder
import dialog.ErrorWithRetryDialog
import logging.Logger
import ru.evnovel.client.R
import startview.StartView
import javax.inject.Inject

class StartActivity : BaseActivity(), StartView, ErrorWithRetryDialog.RetryListener {

    companion object {

        private const val TAG = "StartActivity"

        private const val KEY_EXTERNAL_ACTION = "StartActivity.EXTERNAL_ACTION"

        private const val KEY_RELAUNCH = "StartActivity.RELAUNCH"

        /**
         * Adds the action extra only when it is non-null and sets no flags, so the activity joins
         * the current task and isRelaunch reads false.
         */
        fun getIntent(context: Context, action: ExternalAction? = null): Intent {
            val intent = Intent(context, StartActivity::class.java)
            action?.let { intent.putExtra(KEY_EXTERNAL_ACTION, it) }
            return intent
        }

        /**
         * Clears the existing task. KEY_RELAUNCH is set only together with a non-null action, so
         * getIntentRelaunch(context) with no action is still logged as a normal start.
         */
        fun getIntentRelaunch(context: Context, action: ExternalAction? = null): Intent {
            val intent = Intent(context, StartActivity::class.java)
            intent.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            if (action != null) {
                intent.apply {
                    putExtra(KEY_EXTERNAL_ACTION, action)
                    putExtra(KEY_RELAUNCH, true)
                }
            }
            return intent
        }
    }

    /**
     * Read lazily from onCreate after checkExtrasCorruption, so a replaced, empty bundle yields
     * false.
     */
    private val isRelaunch by lazy { intent.getBooleanExtra(KEY_RELAUNCH, false) }

    /**
     * Must run before any extra is read. After a replacement, both the action and the relaunch
     * flag read as absent.
     */
    private fun checkExtrasCorruption() {
        try {
            intent?.extras?.size() //forces the extras to unparcel, so corrupted data throws here
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            intent.replaceExtras(Bundle()) //replaces the corrupted extras with an empty bundle
        }
    }

    /**
     * A URI the converter accepts wins over the serialized extra. For example, an intent from
     * getIntent(context, action) with no data falls through to the extra, and an extra of another
     * type gives null through the safe cast.
     */
    private fun getExternalAction(): ExternalAction? {
        Logger.tag(TAG).info(intent.toString())
        Logger.tag(TAG).info("${intent.getSerializableExtra(KEY_EXTERNAL_ACTION)}")
        return PlaziusDeepLinkConverter.fromUri(intent.data, getString(R.string.app_scheme))
            ?: intent.getSerializableExtra(KEY_EXTERNAL_ACTION) as? ExternalAction
    }

    @Inject
    @InjectPresenter
    lateinit var presenter: StartPresenter

    @ProvidePresenter
    fun providePresenter(): StartPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        checkExtrasCorruption()
        // Injection comes before super.onCreate because providePresenter returns the lateinit
        // field, which must be set before anything asks for the presenter.
        AppComponentHolder.instance.getStart(StartData(externalAction = getExternalAction())).inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        presenter.onChangeLaunchState(isRelaunch)
    }

    override fun onRetryClicked() {
        presenter.onRetryClicked()
    }

    /**
     * Finding no dialog under the tag makes this a no-op; dismissAllowingStateLoss avoids the
     * exception a normal dismiss throws after state is saved.
     */
    override fun showContent() {
        (supportFragmentManager.findFragmentByTag("ShowErrorWithRetryDialog") as? ErrorWithRetryDialog)
            ?.dismissAllowingStateLoss()
    }

    /**
     * Dismissing first keeps at most one error dialog under the tag. Making it non-cancelable
     * means only the retry button closes it.
     */
    override fun showErrorWithRetry(message: String) {
        showContent()
        ErrorWithRetryDialog
            .newInstance(getString(R.string.error_title), message)
            .apply {
                isCancelable = false
            }
            .show(supportFragmentManager, "ShowErrorWithRetryDialog")
    }

}
