/*
 * Shows a screen that asks the user to enable notifications, plays a short confetti burst, and
 * forwards every user action to EnableNotificationsPresenter. The intent from createIntent carries
 * an EnableNotificationsParams extra, which createPresenter reads back to build the presenter. The
 * close icon, the back button and the enable button all go to the presenter, which answers through
 * close or openNotificationSettings. Any activity result is reported to the presenter as a return
 * from settings. setupViews schedules the confetti start and a stop five seconds later on a
 * handler whose pending work is cleared in onDestroy.
 */
package com.redmadrobot.plazius.ui.activity.notifications

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.redmadrobot.plazius.model.ui_data.notifications.EnableNotificationsParams
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import confetti.ConfettiAnimationController
import confetti.ConfettiFactory
import notificationpresenters.EnableNotificationsPresenter
import notificationviews.EnableNotificationsView
import ru.evnovel.client.R
import utils.openAppNotificationSettings
import utils.setupToolbarIcon

class EnableNotificationsActivity : BaseActivity(), EnableNotificationsView {

    companion object {
        fun createIntent(context: Context, params: EnableNotificationsParams): Intent {
            return Intent(context, EnableNotificationsActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, params)
            }
        }

        /**
         * Key shared by createIntent and createPresenter, so both must use this same constant.
         */
        private const val EXTRA_PARAMS = "EnableNotificationsActivity.params"
    }

    @InjectPresenter
    lateinit var presenter: EnableNotificationsPresenter

    private lateinit var animationController: ConfettiAnimationController

    /**
     * Bound to the looper of the thread that constructs the activity, so the posted start and stop
     * run on that thread.
     */
    private val handler = Handler()

    private fun startConfettiAnimation() {
        // Posting defers the start to a later message instead of running it inside setupViews.
        handler.post {
            animationController.start()
        }
    }

    private fun stopConfettiAnimation() {
        // The stop runs 5000 ms after it is scheduled; since setupViews calls this right after the
        // start, the confetti plays for about five seconds.
        handler.postDelayed({ animationController.stop() }, 5_000)
    }

    @ProvidePresenter
    fun createPresenter(): EnableNotificationsPresenter {
        // Precondition: the activity was started through createIntent, otherwise the !! or the
        // cast throws.
        val params = intent.extras!![EXTRA_PARAMS] as EnableNotificationsParams
        return EnableNotificationsPresenter(params)
    }

    override fun close() {
        // Calls the superclass directly, because this class's onBackPressed goes back to
        // presenter.onCloseClicked and would loop.
        super.onBackPressed()
    }

    override fun openNotificationSettings() {
        openAppNotificationSettings(this, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result counts as a return from settings, whatever its request or result code.
        presenter.onReturnFromSettings()
    }

    override fun onBackPressed() {
        // Back does not finish the screen by itself; the presenter decides and closes through
        // close().
        presenter.onCloseClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enable_notifications)
    }

    override fun onDestroy() {
        // Drops any pending start or stop so neither runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun setupViews() {
        findViewById<View>(ViewIds.view_toolbar)

        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).run {
            setupToolbarIcon()
            setOnClickListener { presenter.onCloseClicked() }
        }
        findViewById<Button>(ViewIds.button_enable).setOnClickListener { presenter.onEnableClicked() }

        val confettiViews = ConfettiFactory.createConfetti(
            this,
            findViewById(ViewIds.emitter),
            findViewById<ConstraintLayout>(ViewIds.container).id,
            R.array.confetti_colored_res_ids
        )
        // Must be assigned before the posted start or delayed stop runs, since both read this
        // lateinit field.
        animationController = ConfettiAnimationController(confettiViews)
        // Order matters: the start is posted first, then the stop is queued with its five-second
        // delay.
        startConfettiAnimation()
        stopConfettiAnimation()
    }

}
