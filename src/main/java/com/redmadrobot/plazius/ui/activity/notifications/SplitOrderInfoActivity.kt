/*
 * Shows a static information screen whose toolbar back icon acts like the back button and whose
 * toolbar elevation follows the scroll position. onCreate must set the layout before calling
 * initViews, because initViews looks up views that exist only in that layout.
 */
package com.redmadrobot.plazius.ui.activity.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import ru.evnovel.client.R
import extensions.dpToPx
import extensions.setupStatusBar
import utils.setupToolbarIcon

class SplitOrderInfoActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SplitOrderInfoActivity::class.java)
        }
    }

    private fun initViews() {
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).run {
            setupToolbarIcon()
            setOnClickListener { onBackPressed() }
        }

        findViewById<ScrollView>(ViewIds.scroll_view)
            .viewTreeObserver
            .addOnScrollChangedListener {
                // Toolbar elevation grows with the scroll offset, capped at 6dp
                findViewById<View>(ViewIds.view_toolbar).elevation =
                    (findViewById<ScrollView>(ViewIds.scroll_view).scrollY / 4f).coerceAtMost(dpToPx(6).toFloat())
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_split_order_info)

        // Runs after setContentView so that the findViewById lookups find the layout's views.
        initViews()
        setupStatusBar { -1 }
    }

}
