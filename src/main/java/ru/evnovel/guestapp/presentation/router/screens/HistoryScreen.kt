/*
 * Opens the history list for a BonusChangedPush. BuildConfig.X_BUILD decides whether
 * OrderHistoryListActivity from ru.evnovel.guestapp or HistoryListActivity from com.redmadrobot is
 * used. Both screens are public, so callers may also build either one directly and skip the
 * switch.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.ui.activity.history.HistoryListActivity
import app.ids.BuildConfig
import ru.evnovel.guestapp.ui.activity.history.OrderHistoryListActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Screens related to [BonusChangedPush]
 */
object HistoryScreen {

    fun getHistoryScreen(bonusChangedPush: BonusChangedPush): SupportAppScreen {
        // Both branches receive the same push object. Only the activity class and its factory
        // method differ.
        return if (BuildConfig.X_BUILD) HistoryListScreen(bonusChangedPush) else HistoryListScreenOld(bonusChangedPush)
    }

    /**
     * Extended Screens for openning Old versions of History
     */
    class HistoryListScreenOld(private val bonusChangedPush: BonusChangedPush) : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent {
            return HistoryListActivity.createIntent(context, bonusChangedPush)
        }
    }

    class HistoryListScreen(private val bonusChangedPush: BonusChangedPush) : SupportAppScreen() {
        /**
         * The push is forwarded as is to OrderHistoryListActivity.getIntent.
         */
        override fun getActivityIntent(context: Context): Intent {
            return OrderHistoryListActivity.getIntent(context, bonusChangedPush)
        }
    }

}
