/*
 * Chooses the login entry point by BuildConfig.X_BUILD. The X build opens the ru.evnovel.guestapp
 * EnterPhoneActivity, and the other build opens the com.redmadrobot AuthorizationActivity. Both
 * screens carry the same nullable UnAuthData and ExternalAction, so callers pass identical
 * arguments either way.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.evnovel.model.app.UnAuthData
import com.redmadrobot.plazius.ui.activity.auth.AuthorizationActivity
import app.ids.BuildConfig
import ru.evnovel.guestapp.ui.activity.auth.EnterPhoneActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object LoginScreen {

    fun getLoginScreen(
        data: UnAuthData? = null,
        action: ExternalAction? = null
    ): SupportAppScreen {
        // Both arguments default to null, so getLoginScreen() with no arguments opens a login
        // screen that has neither data nor an action.
        return if (BuildConfig.X_BUILD) {
            EnterPhoneScreen(data, action)
        } else {
            AuthorizationScreen(data, action)
        }
    }

    // Экран для авторизации
    private class AuthorizationScreen(
        private val unAuthData: UnAuthData? = null,
        private val externalAction: ExternalAction? = null
    ) :
        SupportAppScreen() {

        /**
         * The stored values, possibly null, are passed to createIntent exactly as received.
         */
        override fun getActivityIntent(context: Context): Intent {
            return AuthorizationActivity.createIntent(context, unAuthData, externalAction)
        }
    }

    // Экран для авторизации с вводом номера телефона
    private class EnterPhoneScreen(
        private val unAuthData: UnAuthData? = null,
        private val externalAction: ExternalAction? = null
    ) :
        SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            return EnterPhoneActivity.getIntent(context, unAuthData, externalAction)
        }
    }

}
