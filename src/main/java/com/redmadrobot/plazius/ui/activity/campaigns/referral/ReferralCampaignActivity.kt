package com.redmadrobot.plazius.ui.activity.campaigns.referral

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.ui.activity.BaseActivity
import util.chooserSenderFor
import util.createChooserIntent

/**
 * Base of the referral campaign screens, which share an invitation link. [navigateToSharing]
 * opens the system chooser with the link's message and link; the screen learns which apps the
 * chooser offered ([onOpenChooserIntentSent]), which app the user picked ([onChoseAppToShare])
 * and when the user came back from sharing ([onUserReturnedFromSharing]).
 */
abstract class ReferralCampaignActivity : BaseActivity() {

    /** Told the name of the app the user shared the link with. */
    abstract fun onChoseAppToShare(applicationName: String)

    /** Told when the user is back from the chooser or the app shared with. */
    abstract fun onUserReturnedFromSharing()

    /** Told the names of the apps the chooser offers, comma-separated, as it opens. */
    abstract fun onOpenChooserIntentSent(applicationsList: String)

    private val appChosenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) ?: return
            onChoseAppToShare(applicationLabel(component.packageName))
        }
    }

    private var receiverRegistered = false

    /** Sets the screen's toolbar up, once its content view is set. */
    open fun setupToolbar() = Unit

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    /** The link is ready and sharing starts: from now on the screen hears which app is chosen. */
    open fun onShareClicked() {
        registerAppChosenReceiver()
    }

    /** Opens the system chooser to share the message and the link of [shareLink]. */
    open fun navigateToSharing(shareLink: ShareLink) {
        registerAppChosenReceiver()
        val callback = PendingIntent.getBroadcast(
            this,
            0,
            Intent(ACTION_APP_CHOSEN).setPackage(packageName),
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val chooser = createChooserIntent(this, "${shareLink.message}\n${shareLink.link}", callback.intentSender)
        onOpenChooserIntentSent(chooserSenderFor(this))
        startActivityForResult(chooser, SHARE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SHARE_REQUEST_CODE) {
            onUserReturnedFromSharing()
        }
    }

    override fun onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(appChosenReceiver)
            receiverRegistered = false
        }
        super.onDestroy()
    }

    private fun registerAppChosenReceiver() {
        if (receiverRegistered) return
        val filter = IntentFilter(ACTION_APP_CHOSEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(appChosenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(appChosenReceiver, filter)
        }
        receiverRegistered = true
    }

    private fun applicationLabel(packageName: String): String =
        try {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }

    private companion object {
        const val ACTION_APP_CHOSEN = "ru.evnovel.mobile.app_chosen"
        const val SHARE_REQUEST_CODE = 4201
    }
}

/** The referral screens' base under the name the first referral screen uses. */
typealias ReferralBaseActivity = ReferralCampaignActivity
