/*
 * Explains ranks to the user and shows whether rank-change notifications are enabled.
 * setupNotificationsBlock reads the system setting. When notifications are off, it shows a
 * tappable container that tells the presenter and opens the notification settings.
 * onActivityResult runs the check again, so the block matches the current setting when the user
 * comes back. providePresenter builds RanksAboutPresenter from the serialized OrganizationInfo
 * extra.
 */
package com.redmadrobot.plazius.ui.activity.places.ranks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.ids.ViewIds
import ranks.RanksAboutPresenter
import ru.evnovel.client.R
import app.rx.ActivityNavigator
import utils.ViewUtils

class RanksAboutActivity : BaseActivity(), MvpView {

    companion object {

        fun createIntent(
                context: Context,
                organizationInfo: OrganizationInfo
        ): Intent {
            return Intent(context, RanksAboutActivity::class.java).also {
                it.putExtra("RanksAboutActivity.organization", organizationInfo)
            }
        }
    }

    @InjectPresenter
    internal lateinit var presenter: RanksAboutPresenter

    private fun setupNotificationsBlock() {
        // Both branches set the container's visibility and the description text, so calling this
        // again fully resets the block to the current setting.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            findViewById<FrameLayout>(ViewIds.layout_ranks_info_go_to_notifications_settings_container).apply {
                ViewUtils.show(this)
                setOnClickListener {
                    presenter.onNotificationSettingsClicked()
                    // The presenter is told before navigation starts. The 0 passed here is not
                    // checked anywhere in this class.
                    ActivityNavigator.openNotificationSettings(this@RanksAboutActivity, 0)
                }
            }

            findViewById<TextView>(ViewIds.layout_ranks_info_notifications_description).apply {
                setText(R.string.ranks_info_rank_change_notifications_disabled_detailed)
            }
        } else {
            findViewById<FrameLayout>(ViewIds.layout_ranks_info_go_to_notifications_settings_container).apply {
                ViewUtils.hide(this)
            }

            findViewById<TextView>(ViewIds.layout_ranks_info_notifications_description).apply {
                setText(R.string.ranks_info_rank_change_notifications_enabled_detailed)
            }
        }
    }

    fun initToolbar() {
        findViewById<View>(ViewIds.layout_ranks_info_toolbar).run {
            findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).let {
                ViewUtils.show(it)
                it.setOnClickListener { onBackPressed() }
            }

            findViewById<TextView>(ViewIds.view_toolbar_title).apply {
                setText(getString(R.string.ranks_toolbar_about_label))
            }
        }
    }

    /**
     * Request and result codes are ignored. Any returning result makes the screen read the
     * notification setting again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setupNotificationsBlock()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_ranks_info)
        initToolbar()
        setupNotificationsBlock()
    }

    @ProvidePresenter
    fun providePresenter(): RanksAboutPresenter {
        // The key must match the one written in createIntent. A missing or differently typed extra
        // makes the cast throw.
        val organizationInfo = intent.getSerializableExtra("RanksAboutActivity.organization") as OrganizationInfo
        return RanksAboutPresenter(organizationInfo)
    }
}
