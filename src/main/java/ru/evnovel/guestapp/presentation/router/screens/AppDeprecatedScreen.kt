/*
 * Wraps the forced-update activity as a Cicerone screen, building its intent from the activity's
 * own factory.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import ru.evnovel.guestapp.ui.activity.start.AppDeprecatedActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Callers get only the SupportAppScreen type; the class behind it stays private.
 */
object AppDeprecatedScreen {

    /**
     * The forced-update screen; it needs no input.
     */
    fun getAppDeprecatedScreen(): SupportAppScreen = AppDeprecatedActivityScreen()

    private class AppDeprecatedActivityScreen : SupportAppScreen() {

        // The context is the one the navigator passes when it applies the command.
        override fun getActivityIntent(context: Context): Intent = AppDeprecatedActivity.getIntent(context)
    }
}
