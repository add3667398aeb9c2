package com.redmadrobot.plazius.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import color.ColorLifecycleHelper
import com.arellomobile.mvp.MvpAppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.presentation.router.navigator.AppNavigation
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.android.support.SupportAppNavigator

/**
 * Base of the app's activities (Moxy). In [onCreate] it runs the screen's [injector] (before the
 * presenters are created), sets [contentViewId] as the content and calls [initViews]. While the
 * screen is resumed its [navigator] is attached to [navigatorHolder]. Subscriptions made through
 * [safeSubscribe] or added to [uiDisposables] end in [onDestroy]. It also holds the message,
 * snackbar, dialog and bottom sheet helpers the screens share.
 */
abstract class BaseActivity : MvpAppCompatActivity() {

    /**
     * Injects the screen from the app's component tree; null for screens that inject themselves.
     */
    open val injector: ((ComponentController) -> Unit)? = null

    /**
     * Layout set as the content in [onCreate]; null for screens that set their content themselves.
     */
    open val contentViewId: Int? = null

    /**
     * Called at the end of [onCreate], after the content is set, with the saved state.
     */
    open val initViews: (Bundle?) -> Unit = {}

    /**
     * Applies the navigation commands of the screen's router while the screen is resumed.
     */
    open val navigator: SupportAppNavigator by lazy { SupportAppNavigator(this, android.R.id.content) }

    /**
     * Holder of the router [navigator] serves: the app's routers by default; null for screens
     * that navigate by intents only.
     */
    open val navigatorHolder: NavigatorHolder? = AppNavigation.navigatorHolder

    /** Status bar colour helper of the screen; null for screens that keep the app's colour. */
    open fun colorHelper(): ColorLifecycleHelper? = null

    /** Subscriptions of the screen's views, disposed in [onDestroy]. */
    val uiDisposables = CompositeDisposable()

    /** Bottom sheets shown by [showBottomSheetInternal], by the id they were shown for. */
    private val bottomSheets = mutableMapOf<Int, BottomSheetDialog>()

    override fun onCreate(savedInstanceState: Bundle?) {
        injector?.invoke((application as ComponentController.Owner).componentController)
        super.onCreate(savedInstanceState)
        contentViewId?.let { setContentView(it) }
        initViews(savedInstanceState)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigatorHolder?.setNavigator(navigator)
    }

    override fun onPause() {
        navigatorHolder?.removeNavigator()
        super.onPause()
    }

    override fun onDestroy() {
        uiDisposables.clear()
        bottomSheets.values.forEach { it.dismiss() }
        bottomSheets.clear()
        super.onDestroy()
    }

    /** Runs [action] at once and keeps its subscription until the screen is destroyed. */
    fun safeSubscribe(action: () -> Disposable) {
        uiDisposables.add(action())
    }

    /**
     * Shows [view] in a bottom sheet over the screen, remembered under [containerId] so that
     * [dismissSheetInternal] can close it.
     */
    fun showBottomSheetInternal(view: View, @IdRes containerId: Int) {
        dismissSheetInternal(containerId)
        (view.parent as? ViewGroup)?.removeView(view)
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(view)
        sheet.setOnDismissListener { if (bottomSheets[containerId] === sheet) bottomSheets.remove(containerId) }
        bottomSheets[containerId] = sheet
        sheet.show()
    }

    /** Closes the bottom sheet shown under [containerId], if any. */
    fun dismissSheetInternal(@IdRes containerId: Int) {
        bottomSheets.remove(containerId)?.dismiss()
    }

    /** Shows [view] (a picker of the screen's fragment) in the screen's bottom sheet. */
    fun showBottomView(view: View) = showBottomSheetInternal(view, android.R.id.content)

    /** Closes the bottom sheet [showBottomView] opened, if it is open. */
    fun dismissBottomView() = dismissSheetInternal(android.R.id.content)

    /**
     * Starts [intent] over the app's main screen: the launcher screen, which opens the main one,
     * stays in the back stack below it. This screen finishes.
     */
    fun switchToActivityInternalWithMainScreenInBackStack(intent: Intent) {
        val mainIntent = packageManager.getLaunchIntentForPackage(packageName)
        if (mainIntent == null) {
            startActivity(intent)
        } else {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivities(arrayOf(mainIntent, intent))
        }
        finish()
    }

    /**
     * Shows [message] in a snackbar over the view [containerId] (the whole content by default),
     * on the background colour [colorRes] when given.
     */
    fun showMessage(
        message: String,
        @IdRes containerId: Int = android.R.id.content,
        @ColorRes colorRes: Int? = null
    ) {
        val snackbar = makeSnackbar(message, containerId, Snackbar.LENGTH_LONG) ?: return
        colorRes?.let { snackbar.view.setBackgroundColor(ContextCompat.getColor(this, it)) }
        snackbar.show()
    }

    /** Same as [showMessage]. */
    fun showMessageInternal(message: String, @IdRes containerId: Int = android.R.id.content) =
        showMessage(message, containerId)

    /** Shows [message] in a snackbar over the view [containerId]. */
    fun showSnackbar(message: String, @IdRes containerId: Int = android.R.id.content) {
        makeSnackbar(message, containerId, Snackbar.LENGTH_LONG)?.show()
    }

    /** Same as [showSnackbar]: [message] in a snackbar over the view [containerId]. */
    fun showSnackContainer(message: String, @IdRes containerId: Int) = showSnackbar(message, containerId)

    /** Same as [showSnackbar]: [message] in a snackbar over the view [containerId]. */
    fun showSnack(message: String, @IdRes containerId: Int) = showSnackbar(message, containerId)

    /**
     * Shows [message] in a snackbar for [duration] (a Snackbar duration) with an action button
     * labelled [actionTextRes] that runs [action].
     */
    fun showSnackbarWithAction(
        message: String,
        duration: Int = Snackbar.LENGTH_LONG,
        @StringRes actionTextRes: Int,
        @IdRes containerId: Int = android.R.id.content,
        action: () -> Unit
    ) {
        makeSnackbar(message, containerId, duration)
            ?.setAction(actionTextRes) { action() }
            ?.show()
    }

    /** Shows [message] in a short toast. */
    fun showInfoToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /** Shows an informational [message] in a snackbar. */
    fun showInfoMessage(message: String) = showMessage(message)

    /** Shows [dialog] under [tag]; with [allowStateLoss] also after the state was saved. */
    fun showDialog(dialog: DialogFragment, tag: String, allowStateLoss: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction().add(dialog, tag)
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    /** Runs [action] once [view] has been laid out (at once if it already has). */
    fun onLayoutReady(view: View, action: () -> Unit) {
        if (view.isLaidOut) {
            action()
            return
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        })
    }

    // The helpers below take the activity that shows the message, as the screens call them.

    /** Shows [message] in a snackbar on [activity]. */
    fun showMessage(activity: Activity, message: String) {
        snackbarOn(activity, message, Snackbar.LENGTH_LONG)?.show()
    }

    /** Shows the string [messageRes] in a snackbar on [activity]. */
    fun showMessageFromResource(activity: Activity, @StringRes messageRes: Int) =
        showMessage(activity, activity.getString(messageRes))

    /** Shows an informational message in a snackbar on [activity]. */
    fun showInfoMessage(activity: Activity, @StringRes messageRes: Int) =
        showMessage(activity, activity.getString(messageRes))

    /** Shows an error [message] in a snackbar on [activity]. */
    fun showErrorMessage(activity: Activity, message: String) = showMessage(activity, message)

    /** Shows an error [message] in a snackbar on [activity]. */
    fun showError(activity: Activity, message: String) = showMessage(activity, message)

    /** Shows the error string [messageRes] in a snackbar on [activity]. */
    fun showError(activity: Activity, @StringRes messageRes: Int) =
        showMessage(activity, activity.getString(messageRes))

    /** Shows the error string [messageRes] in a snackbar on [activity]. */
    fun showErrorRes(activity: Activity, @StringRes messageRes: Int) = showError(activity, messageRes)

    /** Shows [message] in a snackbar on [activity]. */
    fun showSnackbar(activity: Activity, message: String) = showMessage(activity, message)

    /**
     * Shows [message] in a snackbar on [activity] for [duration] ms (until dismissed when 0); a tap
     * on it runs [onClick] with the snackbar.
     */
    fun showSnack(
        activity: Activity,
        message: String,
        duration: Long = Snacks.DEFAULT_DURATION,
        onClick: ((Snackbar) -> Unit)? = null
    ) = Snacks.show(activity, message, duration, onClick)

    /** Shows the string [titleRes] with the hint [hintRes] below it on [activity]. */
    fun showNotification(activity: Activity, @StringRes titleRes: Int, @StringRes hintRes: Int) =
        showSnack(activity, activity.getString(titleRes) + "\n" + activity.getString(hintRes))

    /** Shows a notification [message] on [activity]. */
    fun showNotification(activity: Activity, message: String) = showSnack(activity, message)

    /** Shows [message] in a short toast. */
    fun showToast(message: String) = showInfoToast(message)

    /** Shows a notification [message] on [activity] for [duration] ms. */
    fun showNotificationMessage(activity: Activity, message: String, duration: Long = Snacks.DEFAULT_DURATION) =
        showSnack(activity, message, duration)

    /**
     * Shows an error [message] on [activity] for [duration] ms (until dismissed when 0) with a retry
     * action that runs [onRetry] with the snackbar.
     */
    fun showErrorSnack(
        activity: Activity,
        message: String,
        duration: Long = Snacks.DEFAULT_DURATION,
        onRetry: ((Snackbar) -> Unit)? = null
    ) = Snacks.showError(activity, message, duration, onRetry)

    /** Shows [message] on [activity] in an alert with a single OK button. */
    fun showDialog(activity: Activity, message: String) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Shows an error [message] on [activity] in an alert with a single OK button. */
    fun showErrorDialog(activity: Activity, message: String) = showDialog(activity, message)

    /** Shows the error string [messageRes] on [activity] in an alert with a single OK button. */
    fun showErrorDialog(activity: Activity, @StringRes messageRes: Int) =
        showDialog(activity, activity.getString(messageRes))

    private fun makeSnackbar(message: String, @IdRes containerId: Int, duration: Int): Snackbar? {
        val container = findViewById<View>(containerId) ?: return null
        return Snackbar.make(container, message, duration)
    }

    private fun snackbarOn(activity: Activity, message: String, duration: Int): Snackbar? {
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        return Snackbar.make(root, message, duration)
    }
}
