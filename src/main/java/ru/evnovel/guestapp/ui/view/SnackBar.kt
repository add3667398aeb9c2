/*
 * Shows a custom banner at the top of an activity: a layout is inflated lazily, set up through
 * chained setters that each return the same instance, then added to the activity's content root
 * and slid down from above its own height. Three flags track state: isShowing during the entrance
 * animation, isShown once it ends, and isDismissing during the exit. show and dismiss check these
 * flags, so repeated or overlapping calls are ignored. A positive duration schedules dismiss once
 * the entrance ends, so setters should run before show.
 */
package ru.evnovel.guestapp.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import ru.evnovel.client.R
import extensions.AnimatorListener
import utils.contentRoot
import utils.marquee
import extensions.setVisible
import extensions.statusBarHeight

@SuppressLint("InflateParams")
class SnackBar private constructor(private val activity: Activity, private val duration: Long) {

    /**
     * Changed only by the animation listeners; dismiss resets isShown to false, so a dismissed
     * banner can be shown again.
     */
    var isShown = false
    var isShowing = false
    var isDismissing = false

    /**
     * Inflated without a parent, so it gets its width and height from the layout params passed to
     * addView.
     */
    private val view: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.layout_snackbar, null)
    }

    private fun showAnimatedView(activityContentRoot: ViewGroup) {
        activityContentRoot.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // The height is zero until the view has been measured, so the entrance waits for a layout
        // pass.
        activityContentRoot.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Start above the top edge once the height is known, then slide in
                    val height = view.height.toFloat()
                    view.translationY = -height
                    view.animate().translationY(0f).setDuration(ANIMATION_DURATION)
                        .setInterpolator(FastOutSlowInInterpolator())
                        .setListener(
                            AnimatorListener(
                                onStart = {
                                    this@SnackBar.isShowing = true
                                },
                                onEnd = {
                                    this@SnackBar.isShowing = false
                                    this@SnackBar.isShown = true
                                    if (duration > 0) activityContentRoot.postDelayed({ dismiss() }, duration)
                                })
                        )
                        .start()

                    // Removed after the first callback so later layout passes don't restart the
                    // slide-in.
                    activityContentRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }

    fun dismiss() {
        // A call during the slide-in does nothing, and the timed dismiss is posted only after
        // isShown becomes true.
        if (!isShown || isShowing || isDismissing) return
        // The view is removed from the root only in onEnd, so it stays visible until it is fully
        // off screen.
        view.animate().translationY(-view.height.toFloat()).setDuration(ANIMATION_DURATION)
            .setInterpolator(FastOutSlowInInterpolator())
            .setListener(
                AnimatorListener(
                    onStart = { isDismissing = true },
                    onEnd = {
                        contentRoot(activity)?.removeView(view)
                        isShown = false
                        isDismissing = false
                    })
            )
            .start()
    }

    fun message(messageResId: Int): SnackBar = message(activity.getString(messageResId))

    fun setMessageBackgroundColorRes(color: Int): SnackBar = apply {
        view.findViewById<ConstraintLayout>(R.id.snackbar_container)
            .setBackgroundColor(ContextCompat.getColor(activity, color))
    }

    fun setOnClickListener(listener: ((SnackBar) -> Unit)?): SnackBar = apply {
        // A null listener leaves any earlier click handler in place.
        listener?.let { view.setOnClickListener { listener(this) } }
    }

    fun setStatusBarBackgroundColorRes(color: Int): SnackBar = apply {
        view.findViewById<View>(R.id.status_bar_bg).setBackgroundColor(ContextCompat.getColor(activity, color))
    }

    fun show() {
        // The parent check also blocks a second addView while the entrance is waiting for layout.
        if (isShown || isShowing || view.parent != null) return
        // If the content root is null, nothing is shown. The status bar spacer is given the status
        // bar's height so the text sits below it.
        contentRoot(activity)?.let { root ->
            view.findViewById<View>(R.id.status_bar_bg).layoutParams.height = activity.resources.statusBarHeight()
            showAnimatedView(root)
        }
    }

    fun showProgress(show: Boolean): SnackBar = apply {
        // The action icon and the progress bar are always shown one at a time.
        view.findViewById<ImageView>(R.id.snackbar_action).setVisible(!show)
        view.findViewById<ProgressBar>(R.id.snackbar_progress).setVisible(show)
    }

    fun showRetryAction(listener: ((SnackBar) -> Unit)?): SnackBar = apply {
        view.findViewById<ImageView>(R.id.snackbar_action).let {
            // With a null listener the icon is hidden, but a click handler set earlier stays
            // attached.
            it.setVisible(listener != null)
            if (listener != null) it.setOnClickListener { listener(this) }
        }
    }

    fun showStatusBarBg(show: Boolean): SnackBar = apply {
        view.findViewById<View>(R.id.status_bar_bg).setVisible(show)
    }

    fun subMessage(messageResId: Int): SnackBar = subMessage(activity.getString(messageResId))

    fun message(s: CharSequence) = apply { view.findViewById<TextView>(R.id.snackbar_text).text = s }

    fun subMessage(s: CharSequence) = apply {
        view.findViewById<TextView>(R.id.snackbar_sub_message).apply {
            text = s
            marquee()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 400L

        /**
         * With LENGTH_SHORT the banner takes 400 ms to slide in, stays for 1500 ms, then takes 400
         * ms to leave. LENGTH_INDEFINITE fails the duration > 0 check, so dismiss must be called
         * directly.
         */
        const val LENGTH_SHORT = 1500L
        const val LENGTH_LONG = 3000L
        const val LENGTH_INDEFINITE = 0L

        fun make(activity: Activity, duration: Long): SnackBar {
            return SnackBar(activity, duration)
        }
    }
}
