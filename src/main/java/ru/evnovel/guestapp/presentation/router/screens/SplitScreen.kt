/*
 * Builds the Cicerone screens of the split bill flow. Each private screen class only holds its
 * argument and turns it into an activity intent when the navigator asks for one, so no intent
 * exists before navigation. The invite flow has two activities with different intent factories,
 * and the build flag decides which one wraps the deep link.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import app.ids.BuildConfig
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import ru.evnovel.guestapp.ui.activity.split_order.SplitInviteActivity
import splitorder.SplitOrderParams
import com.redmadrobot.plazius.ui.activity.split_order.SplitInviteActivity as SplitInviteActivityOld
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Screens of the split bill.
 */
object SplitScreen {

    /**
     * Joining a friend's split by the invite link; X_BUILD picks the new screen.
     */
    fun getSplitInviteScreen(splitDeepLink: SplitDeepLink): SupportAppScreen =
        if (BuildConfig.X_BUILD) SplitInviteScreen(splitDeepLink) else SplitInviteScreenOld(splitDeepLink)

    /**
     * The split of an order the user takes part in.
     */
    fun getSplitOrderScreen(params: SplitOrderParams): SupportAppScreen = SplitOrderScreen(params)

    /**
     * Holds the deep link until the navigator calls getActivityIntent; each call of
     * getSplitInviteScreen makes a new instance.
     */
    private class SplitInviteScreen(private val splitDeepLink: SplitDeepLink) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent =
            SplitInviteActivity.getIntent(context, splitDeepLink)
    }

    private class SplitInviteScreenOld(private val splitDeepLink: SplitDeepLink) : SupportAppScreen() {

        /**
         * The other invite activity builds its intent through createIntent rather than getIntent,
         * so only the factory differs between the two screens.
         */
        override fun getActivityIntent(context: Context): Intent =
            SplitInviteActivityOld.createIntent(context, splitDeepLink)
    }

    private class SplitOrderScreen(private val params: SplitOrderParams) : SupportAppScreen() {

        /**
         * The whole params object is handed to the activity's factory unchanged.
         */
        override fun getActivityIntent(context: Context): Intent =
            SplitOrderActivity.newIntent(context, params)
    }
}
