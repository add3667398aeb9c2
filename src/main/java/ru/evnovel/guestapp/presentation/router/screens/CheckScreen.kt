/*
 * Wraps CheckActivity in a Cicerone screen that keeps the CheckParams until the navigator requests
 * the intent.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import app.validation.CheckParams
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object CheckScreen {

    fun getCheckScreen(params: CheckParams): SupportAppScreen {
        return CheckActivityScreen(params)
    }

    private class CheckActivityScreen(private val params: CheckParams) : SupportAppScreen() {

        /**
         * The params are passed through unchanged to CheckActivity.newIntent.
         */
        override fun getActivityIntent(context: Context): Intent {
            return CheckActivity.newIntent(context, params)
        }
    }

}
