/*
 * Hosts the check screen: it reads CheckParams from its launch intent, adds the check fragment
 * once under a fixed tag, and routes touches, back presses and activity results to that fragment.
 * On each touch-down, a touch landing outside the focused EditText is first offered to the
 * fragment, which can consume it. The fragment ends the screen through close(), which either opens
 * the main screen or just finishes.
 */
package com.redmadrobot.plazius.ui.activity.check

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.BuildConfig
import app.ids.ViewIds
import app.rx.BackPressHandler
import app.rx.FragmentUtils
import utils.ViewUtils
import app.validation.CheckParams
import com.redmadrobot.plazius.ui.activity.BaseActivity
import focus.EditTextFocusListener
import review.CloseListener
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router

class CheckActivity : BaseActivity(), CloseListener {

    /**
     * Read on first access. The !! throws if the intent carries no extras, and the cast fails
     * unless newIntent stored CheckParams under this key.
     */
    private val paramsLazy = lazy { intent.extras!![KEY_BUNDLE_PARAMS] as CheckParams }
    private val params by paramsLazy

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (!BuildConfig.DEBUG) {
                val scrollableView: ConstraintLayout = findViewById(ViewIds.split_hint_container)
                ViewUtils.hideKeyboardOnTouchOutside(scrollableView, event)
            }
            val v: View? = currentFocus
            handleEditTextTouch(event, v)
        } else {
            super.dispatchTouchEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.setupWindowInsets(this, false, DefaultInsetProvider)
        setContentView(R.layout.activity_check)

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy in main_container.
        if (savedInstanceState == null) {
            FragmentUtils.addFragment(
                this,
                R.id.main_container,
                Router.getCheckFragment(params),
                CHECK_FRAGMENT_TAG
            )
        }
    }

    // A touch outside the focused EditText is offered to the check fragment first.
    private fun handleEditTextTouch(event: MotionEvent, view: View?): Boolean {
        return if (view is EditText) {
            val outRect = Rect()
            view.getGlobalVisibleRect(outRect)

            // Raw coordinates are screen-based, matching the global rect. The chain yields true
            // only when the fragment exists, implements EditTextFocusListener and consumes the
            // event; then super is skipped and the touch goes no further.
            if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                (FragmentUtils.findFragmentByTag(this, CHECK_FRAGMENT_TAG) as? EditTextFocusListener)
                    ?.onEditTextLoseFocus(event) == true || super.dispatchTouchEvent(event)
            } else {
                super.dispatchTouchEvent(event)
            }
        } else {
            super.dispatchTouchEvent(event)
        }
    }

    override fun close(isClose: Boolean) {
        // With isClose true the main screen is started before this activity finishes; with false
        // it only finishes.
        if (isClose) startActivity(Router.getMainScreenIntent(this))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        supportFragmentManager.findFragmentById(
            R.id.main_container
        )?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The default back handling runs only when the safe-call chain yields null, for example when
     * the tagged fragment is missing or isn't a BackPressHandler.
     */
    override fun onBackPressed() {
        (FragmentUtils.findFragmentByTag(this, CHECK_FRAGMENT_TAG) as? BackPressHandler)?.onBackPressed()
            ?: super.onBackPressed()
    }

    companion object {

        private const val KEY_BUNDLE_PARAMS = "CheckActivity.key_bundle_params"
        private const val CHECK_FRAGMENT_TAG = "CheckFragment"

        fun newIntent(context: Context, params: CheckParams): Intent {
            return Intent(context, CheckActivity::class.java)
                .putExtra(KEY_BUNDLE_PARAMS, params)
        }
    }
}
