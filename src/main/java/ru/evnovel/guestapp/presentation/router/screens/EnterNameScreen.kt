/*
 * Wraps the name-entry activity as a Cicerone screen that carries the pending external action.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.ExternalAction
import ru.evnovel.guestapp.ui.activity.auth.EnterNameActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Callers get only the SupportAppScreen type.
 */
object EnterNameScreen {

    /**
     * The name entry after the first sign-in; the action may be null.
     */
    fun getEnterNameScreen(action: ExternalAction?): SupportAppScreen = EnterNameActivityScreen(action)

    /**
     * Keeps the nullable action until the navigator applies the command.
     */
    private class EnterNameActivityScreen(
        private val externalAction: ExternalAction?
    ) : SupportAppScreen() {

        // A null action is passed on to the activity as null.
        override fun getActivityIntent(context: Context): Intent =
            EnterNameActivity.getIntent(context, externalAction)
    }
}
