/*
 * Shows an information screen about ranks for one organization and reflects whether the app may
 * post notifications. getIntent packs the organization as a Serializable extra, and
 * providePresenter reads it back when Moxy creates the presenter. The notification block is
 * rebuilt in onCreate and again on every activity result. When notifications are on, the block is
 * collapsed and shows the "enabled" text. Otherwise it stays visible with the "disabled" text, and
 * a tap tells the presenter, then opens the system notification settings.
 */
package ru.evnovel.guestapp.ui.activity.places.ranks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import app.ids.ViewIds

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView

import app.rx.ActivityNavigator
import app.rx.collapse
import extensions.setVisible

import ru.evnovel.client.R

import ranks.RanksAboutPresenter

class RanksAboutActivity : BaseActivity(), MvpView {
    companion object {
        private const val TAG = "RanksAboutActivity"

        /**
         * getIntent writes the organization under this key and providePresenter reads it back, so
         * both must use the same string.
         */
        private const val KEY_ORGANIZATION = "RanksAboutActivity.organization"

        fun getIntent(context: Context, organizationInfo: OrganizationInfo): Intent {
            val intent = Intent(context, RanksAboutActivity::class.java)
            intent.putExtra(KEY_ORGANIZATION, organizationInfo)
            return  intent
        }
    }

    /**
     * Assigned through RanksAboutActivityPresentersBinder.bind; since it is lateinit, reading it
     * before that throws.
     */
    @InjectPresenter
    internal lateinit var presenter: RanksAboutPresenter

    @ProvidePresenter
    fun providePresenter(): RanksAboutPresenter {
        // If the activity was started without this extra, the extra is null and the cast to the
        // non-null type throws.
        val organizationInfo = intent.getSerializableExtra(KEY_ORGANIZATION) as OrganizationInfo
        return RanksAboutPresenter(organizationInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_ranks_info_x)

        initToolbar()
        setupNotificationsBlock()
    }

    /**
     * Any result, whatever its request code, re-runs the check, so a change made in the settings
     * screen is picked up on return.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setupNotificationsBlock()
    }

    /**
     * The block container and the description text are looked up in the activity layout on every
     * call, so calling this again is enough to switch between the two states.
     */
    private fun setupNotificationsBlock() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val notificationsBlock = findViewById<FrameLayout>(ViewIds.goToSettingsContainer)
            notificationsBlock.collapse()
            findViewById<TextView>(ViewIds.notificationsDescription).setText(R.string.ranks_info_rank_change_notifications_enabled_detailed)
        } else {
            val notificationsBlock = findViewById<FrameLayout>(ViewIds.goToSettingsContainer)
            notificationsBlock.setVisible()
            notificationsBlock.setOnClickListener {
                presenter.onNotificationSettingsClicked()
                // Request code 0 is what comes back to onActivityResult when the settings screen
                // closes.
                ActivityNavigator.openNotificationSettings(this@RanksAboutActivity, 0)
            }

            findViewById<TextView>(ViewIds.notificationsDescription).setText(R.string.ranks_info_rank_change_notifications_disabled_detailed)
        }
    }

    /**
     * The left toolbar icon is shown and acts as a back button; the title comes from a string
     * resource.
     */
    fun initToolbar() {
        val toolbar = findViewById<View>(ViewIds.toolbar)

        (toolbar.findViewById<View>(ViewIds.toolbarLeftIcon) as RippleImageView).setVisible()
        (toolbar.findViewById<View>(ViewIds.toolbarLeftIcon) as RippleImageView).setOnClickListener { v -> onBackPressed() }
        (toolbar.findViewById<View>(ViewIds.toolbarTitle) as TextView).text = getString(R.string.ranks_toolbar_about_label)
    }
}
